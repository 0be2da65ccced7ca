package app.base;

/**
 * Interface of message listener.
 */
public interface MessageListener {

    String EXIT_APP_ACTION = "com.pelmetia.contract.global.exit.app";

    String ACCOUNT_EXIT_ACTION = "com.pelmetia.contract.global.account.exit";

    String MESSAGE_CALLBACK_ACTION = "com.pelmetia.contract.global.message.callback";

    /**
     * This is Android's system connectivity broadcast action; the other three are actions defined
     * by this app.
     */
    String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Called when a message is received.
     *
     * @param action       the message action.
     * @param responseCode the message response code.
     * @param data         the message data.
     */
    void onMessage(String action, int responseCode, Object data);
}
