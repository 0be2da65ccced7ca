/*
 * Shows a swipeable preview of image paths passed in the launching intent and lets the user check
 * or uncheck each one, up to a maximum count. onCreate reads the extras, then initViews wires the
 * pager and listeners, then showInitialPage moves to the start page. That order matters because
 * showInitialPage uses views set up in initViews. Listener classes read and change the
 * package-visible fields: a page change calls updatePageInfo, and a toggle edits selectedImages
 * and calls updateDoneButton. Back or Done returns the selected list and a completion flag.
 */
package me.nereo.multi_image_selector;

import com.pelmetia.contract.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class MultiImagePreviewActivity extends AppCompatActivity {

    private LinearLayout selectedLayout;
    private TextView amountText;
    ImageView checkmarkView;
    TextView checkIndexText;
    private Button commitButton;
    ViewPager viewPager;

    ArrayList<String> allImages;
    /**
     * Selected paths in selection order; a path's index plus one is the number shown on its check
     * mark.
     */
    ArrayList<String> selectedImages;

    private int defaultPosition;
    int maxSelectCount;

    /**
     * Toggled on each photo tap.
     */
    boolean isFullScreen = false;

    /**
     * Set by the Done button before it goes back; tells the caller whether the preview ended by
     * completing.
     */
    boolean completeSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MIS_NO_ACTIONBAR);
        setContentView(R.layout.activity_multi_image_preview);
        Intent data = getIntent();
        defaultPosition = data.getIntExtra("default_position", 0);
        // Defaults to 9 when the caller passes no maximum.
        maxSelectCount = data.getIntExtra("max_select_count", 9);
        allImages = data.getStringArrayListExtra("all_list");
        selectedImages = data.getStringArrayListExtra("default_list");
        initViews();
        showInitialPage();
    }

    @Override
    public void onBackPressed() {
        // Each exit through back returns RESULT_OK with the current selection and the completion
        // flag.
        Intent data = new Intent();
        data.putExtra("default_list", selectedImages);
        data.putExtra("complete_select", completeSelect);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    protected void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(new BackClickListener(this));

        selectedLayout= (LinearLayout) findViewById(R.id.ll_selected);
        selectedLayout.setOnClickListener(new SelectToggleListener(this));
        checkmarkView = (ImageView) findViewById(R.id.checkmark);
        checkIndexText = (TextView)findViewById(R.id.checkIndex);

        amountText = (TextView)findViewById(R.id.tv_amount);
        commitButton = (Button)findViewById(R.id.commit);
        commitButton.setOnClickListener(new DoneClickListener(this));

        viewPager = (ViewPager)findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    private void showInitialPage() {
        viewPager.setCurrentItem(defaultPosition);
        updatePageInfo(defaultPosition);
        updateDoneButton();
    }

    final void updatePageInfo(int position) {
        // Skips a position past the end, for example default_position 5 with three images, and
        // leaves the previous texts unchanged.
        if(allImages.size() <= position) {
            return;
        }

        String currentPath = allImages.get(position);
        // The counter is one-based: position 0 of 4 images shows 1/4.
        amountText.setText(position + 1 + "/" + allImages.size());

        // The check number is the path's rank in the selection; the second selected path shows 2.
        int itemIndex = selectedImages.indexOf(currentPath);
        if(-1 != itemIndex) {
            checkmarkView.setSelected(true);
            checkIndexText.setText(Integer.toString(itemIndex + 1));
        } else {
            checkmarkView.setSelected(false);
            checkIndexText.setText("");
        }
    }

    final void updateDoneButton() {
        int amount = selectedImages.size();
        // With nothing selected the button is disabled and shows the plain done label. Otherwise
        // the label combines done, the count and the maximum, for example 3 and 9.
        if(amount == 0) {
            commitButton.setEnabled(false);
            commitButton.setText(R.string.mis_action_done);
        } else {
            commitButton.setEnabled(true);
            commitButton.setText(getString(R.string.mis_action_button_string,
                    getString(R.string.mis_action_done),
                    amount, maxSelectCount));
        }
    }

    /**
     * Builds one zoomable view per path and loads the file through the image loader's file scheme.
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            return createPhotoView(container, position);
        }

        @Override
        public int getCount() {
            return allImages.size();
        }

        public View createPhotoView(final ViewGroup container, final int position) {
            View photoView = null;
            // A position out of range returns null without adding a view.
            if(allImages.size() > position) {
                String path = allImages.get(position);
                PhotoView imageView = new PhotoView(container.getContext());
                imageView.setOnPhotoTapListener(photoTapListener);

                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), imageView);
                container.addView(imageView);
                photoView = imageView;
            }
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself, so an identity check matches a page to its
            // view.
            return view == o;
        }
    }


    /**
     * One listener instance is shared by every page view, so taps on any page toggle the same
     * flag.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoTapListener(this);

}
