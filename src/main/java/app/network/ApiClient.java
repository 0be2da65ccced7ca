/*
 * Builds one shared Retrofit instance over an OkHttp client and hands out lazily created proxies
 * for the app's API interfaces. The constructor runs initClient, which adds AuthInterceptor and a
 * logging interceptor and installs GsonConverterFactory, so every reply is parsed by the Gson from
 * getGson. That Gson maps only @Expose fields and reads Date values through DateDeserializer.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ApiClient {

    private Retrofit retrofit;

    private Gson gson;

    private MiscService miscService;

    private ContractService contractService;

    private CompanyService companyService;

    private UserCenterApi userCenterApi;

    private AccountApi accountApi;

    private ApiClient() {
        initClient();
    }

    /**
     * The JVM initializes this holder, and so builds the client, when getInstance first touches
     * it, and only once.
     */
    private static class ClientHolder {
        static final ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return ClientHolder.instance;
    }

    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 301000 ms gives reads and writes about 301 seconds each; connect keeps OkHttp's default.
        builder.readTimeout(301000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(301000L, TimeUnit.MILLISECONDS);
        // Interceptors run in the order added, so the BASIC logger, which logs only request and
        // response lines, sees the URL after AuthInterceptor has rewritten it.
        builder.addInterceptor(new AuthInterceptor(this));
        //日志显示级别
        HttpLoggingInterceptor.Level level= HttpLoggingInterceptor.Level.BASIC;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor=new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(level);
        //OkHttp进行添加拦截器loggingInterceptor
        builder.addInterceptor(loggingInterceptor);
        // Relative service paths resolve against this base URL; absolute @POST URLs are used as
        // given.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.contracts.example/")
                .addConverterFactory(new ApiClient.GsonConverterFactory())
                .client(builder.build())
                .build();
    }

    /**
     * Synchronized so concurrent first calls build one Gson; later calls return the cached
     * instance.
     */
    public synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapter(Date.class, new DateDeserializer())
                    .create();
        }
        return gson;
    }

    public MiscService getMiscService() {
        if (miscService == null) {
            miscService = retrofit.create(MiscService.class);
        }
        return miscService;
    }

    public ContractService getContractService() {
        if (contractService == null) {
            contractService = retrofit.create(ContractService.class);
        }
        return contractService;
    }



    public CompanyService getCompanyService() {
        if (companyService == null) {
            companyService = retrofit.create(CompanyService.class);
        }
        return companyService;
    }


    public UserCenterApi getUserCenterApi() {
        if (userCenterApi == null) {
            userCenterApi = retrofit.create(UserCenterApi.class);
        }
        return userCenterApi;
    }

    public AccountApi getAccountApi() {
        if (accountApi == null) {
            accountApi = retrofit.create(AccountApi.class);
        }
        return accountApi;
    }

    /**
     * Inner rather than static so it can call getGson; it supplies only response converters, each
     * using the TypeAdapter for the method's declared return type, such as IUserCARes.
     */
    public class GsonConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = getGson().getAdapter(TypeToken.get(type));
            return new ApiClient.GsonResponseBodyConverter<>(getGson(), adapter);
        }
    }

    class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

        private final Gson gson;

        private final TypeAdapter<T> adapter;

        GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody responseBody) throws IOException {
            return fromBody(responseBody);
        }

        /**
         * Parses straight from the body's character stream and closes the body in finally, even
         * when the adapter throws on malformed JSON.
         */
        public T fromBody(ResponseBody responseBody) throws IOException {
            JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
            try {
                return adapter.read(jsonReader);
            } finally {
                responseBody.close();
            }
        }
    }



    private static class DateDeserializer implements JsonDeserializer<Date> {

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseDate(json, typeOfT, context);
        }

        public Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Keeps group 2 of a /Date(...)/ wrapper, the text before an optional '+' suffix:
            // "/Date(1234+0800)/" becomes "1234". A string that does not match passes through
            // unchanged, so bare digits also work.
            Pattern pattern = Pattern.compile("\\/(Date\\((.*?)(\\+.*)?\\))\\/");
            Matcher matcher = pattern.matcher(json.getAsJsonPrimitive().getAsString());
            String resp = matcher.replaceAll("$2");
            // The kept text is read as milliseconds since the epoch; non-numeric text throws
            // NumberFormatException, and a non-primitive JSON value fails earlier in
            // getAsJsonPrimitive.
            Date date = new Date(Long.valueOf(resp));
            return date;
        }

    }

}
