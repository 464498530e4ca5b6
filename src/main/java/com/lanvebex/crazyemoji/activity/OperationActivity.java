/*
 * Lets the user edit one picture: it reads an image URI from the launching intent, decodes it in
 * the background into a timestamp-named file under AppPaths.tempSourceDir, then shows the decoded
 * bitmap as a fixed, non-editable wrapper over a blurred copy of the same file. Stickers arrive
 * through a broadcast receiver and are added as more wrappers through the shared WatermarkManager
 * singleton, subject to a limit based on screen width. Filters run on a FilterThread against
 * sourceBitmap, and the result is only displayed, so each new filter starts again from the
 * original. Share mode opens the sliding menu, and each of its buttons either reuses a file cached
 * in imageShare for the current watermark flag or captures the layout, saves it on an
 * ImageSaveThread and finishes in onImageSaved by function code. readIntent has to run before
 * setupContent, because initViews reads aspectSize and startDecode reads imageUri.
 */
package com.lanvebex.crazyemoji.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.OnToggleListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.analytics.FilterEvents;
import com.lanvebex.crazyemoji.analytics.ShareEvents;
import com.lanvebex.crazyemoji.bean.AspectSize;
import com.lanvebex.crazyemoji.bean.ImageShare;
import com.lanvebex.crazyemoji.bean.Size;
import com.lanvebex.crazyemoji.common.ImageLoaderHelper;
import com.lanvebex.crazyemoji.common.WatermarkChangeListener;
import com.lanvebex.crazyemoji.common.WatermarkManager;
import com.lanvebex.crazyemoji.common.WatermarkWrapper;
import com.lanvebex.crazyemoji.common.WatermarkWrapperGenerator;
import com.lanvebex.crazyemoji.filter.FilterTarget;
import com.lanvebex.crazyemoji.fragment.BottomBarFragment;
import com.lanvebex.crazyemoji.fragment.BottomBarListener;
import com.lanvebex.crazyemoji.fragment.CategoryTabFragment;
import com.lanvebex.crazyemoji.fragment.FilterCallback;
import com.lanvebex.crazyemoji.fragment.FilterFragment;
import com.lanvebex.crazyemoji.fragment.OnBackClickListener;
import com.lanvebex.crazyemoji.util.AppPaths;
import com.lanvebex.crazyemoji.util.CommonUtil;
import com.lanvebex.crazyemoji.util.DisplayUtils;
import com.lanvebex.crazyemoji.util.FileDeleter;
import com.lanvebex.crazyemoji.util.FileUtils;
import com.lanvebex.crazyemoji.util.GridSendDialogState;
import com.lanvebex.crazyemoji.util.StorageDirs;
import com.lanvebex.crazyemoji.util.ToastHelper;
import com.lanvebex.crazyemoji.util.WatermarkDrawer;
import com.lanvebex.crazyemoji.widget.AttentionPopup;
import com.lanvebex.crazyemoji.widget.DefaultWatermarkWrapper;
import com.lanvebex.crazyemoji.widget.FullImageBackgroundView;
import com.lanvebex.crazyemoji.widget.ImageBackgroundChangeListener;
import com.lanvebex.crazyemoji.widget.LargeWatermarkLayout;
import com.lanvebex.crazyemoji.widget.TargetTapListener;
import com.lanvebex.crazyemoji.widget.TouchParentLayout;
import com.lanvebex.crazyemoji.widget.WatermarkView;
import com.nordetix.ad.AdHelper;
import com.nordetix.ad.widget.SmartBannerLayout;
import com.nordetix.filter.opengl.Filter;
import com.nordetix.moreapp.util.BitmapDecoder;
import com.nordetix.moreapp.util.RCImageUtils;

import java.io.File;

/**
 * The operation detail page
 */
public class OperationActivity extends BaseSlidingActivity implements View.OnClickListener,
        OnToggleListener, FilterTarget, WatermarkChangeListener,
        BottomBarListener, OnBackClickListener, FilterCallback, ImageBackgroundChangeListener, TargetTapListener {

    /**
     * Starting value of filterIndex, meaning no filter has been applied yet; applyFilter replaces
     * it with the chosen filter's index.
     */
    private static final int FILTER_MODE_NONE = -1;

    /**
     * Set to true by readIntent. Each share and save button in onClick passes it on, and the
     * helpers use it both to pick the cached file in imageShare and to decide whether
     * captureAndSave draws the watermark.
     */
    boolean withWatermark;

    /**
     * Clears the loading indicator that startFilterThread showed and reports a decode error.
     * previewBitmap and the displayed image are left unchanged.
     */
    final void onFilterFailed() {
        hideLoading();
        ToastHelper.showToast(this, getString(R.string.decode_error));
    }

    /**
     * The decoded original picture. setupWatermark builds the emoji view from it, getBitmap hands
     * it to filters, and releaseAndFinish recycles it and sets it to null.
     */
    Bitmap sourceBitmap;

    /**
     * True while the sliding share menu is open. It decides which menu onCreateOptionsMenu
     * inflates and what the home item and Back do.
     */
    private boolean shareMode;

    /**
     * Its height is set to 0 on screens narrower than 480 px. It follows the activity through
     * resume, pause and destroy.
     */
    private SmartBannerLayout bannerLayout;

    /**
     * A new popup is created on every saveImage call. onKeyDown lets Back close it before anything
     * else, and onDestroy dismisses it.
     */
    private AttentionPopup attentionPopup;
    /**
     * Sized in initViews to a square whose side is the screen width.
     */
    private RelativeLayout previewContainer;


    ImageView menuImage;

    Button menuButton;

    View menuView;

    /**
     * The share menu's ad views, which AdLoadListener fills with a loaded native ad.
     */
    View adView;

    View adCoverView;

    TextView adTitleView;

    /**
     * Clicks go to the btn_blur case in onClick, which switches backgroundHidden.
     */
    private ImageView blurToggle;

    /**
     * A plain background behind the picture. It is made transparent when the image loads and in
     * clearBlur, and its drawable is removed in releaseAndFinish.
     */
    private ImageView backgroundView;

    /**
     * The watermark checkbox in the share menu; its changes go to a ToggleCheckListener.
     */
    private CheckBox menuCheckBox;

    /**
     * preview Bitmap
     */
    private Bitmap previewBitmap;

    private int filterIndex = FILTER_MODE_NONE;

    /**
     * A square, screen-wide view that shows the source file blurred behind the picture. It is
     * passed to every captureBitmap call so it becomes part of the capture.
     */
    private FullImageBackgroundView imageBackground;
    /**
     * Built only the first time setupWatermark runs, so later matrices reuse the first source and
     * target sizes.
     */
    private ImageFitHelper fitHelper;

    /**
     * True while the blurred background is hidden. Passed to captureAndSave, which then crops the
     * capture to the picture's bounds. onSourceBitmapLoaded resets it to false.
     */
    private boolean backgroundHidden;


    /**
     * Holds saved files keyed by the watermark flag, so that repeated shares reuse one capture.
     * Entering share mode resets it, and onRestoreInstanceState may replace it with null.
     */
    private ImageShare imageShare = new ImageShare();

    /**
     * Registered in onCreate for the add-sticker action and unregistered in onDestroy.
     */
    private StickerReceiver stickerReceiver;

    /**
     * Comes from the real path's extension. When true, applyFilter shows an error instead of
     * starting a filter.
     */
    private boolean isGif = false;

    /**
     * The order matters. readIntent comes before setContentView and setupContent, because
     * initViews reads aspectSize and startDecode needs imageUri.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        readIntent();
        setContentView(R.layout.activity_operation);
        setupActionBar();
        stickerReceiver = new StickerReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanvebex.crazy.emoji.addsticker");
        // Priority only affects ordered broadcasts. SYSTEM_HIGH_PRIORITY (1000) is the system's top
        // value; applications are meant to use values strictly between SYSTEM_LOW_PRIORITY (-1000)
        // and it. The receiver is unregistered in onDestroy.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(stickerReceiver, filter);
        setupContent();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    /**
     * Setup components
     */
    private void setupContent() {
        // The directories must exist before the decoder writes its file into tempSourceDir.
        StorageDirs.getInstance().createDirectories();
        // This size bounds the decode and also sets the size of the emoji view in setupWatermark.
        targetSize = AppPaths.defaultSize;
        // handler is a field initializer, so it already exists when the decoder receives it here.
        bitmapDecoder = new BitmapDecoder(this, handler, 2008, 2007);
        // initViews sets up watermarkManager and the views that the decode result is later shown
        // in, so it has to run before startDecode.
        initViews();
        setupSlidingMenu();
        startDecode();
        // Both specs are UNSPECIFIED with size 0, which lets the banner measure at its natural
        // size before the first layout pass.
        int sBannerSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int sBannerSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bannerLayout.measure(sBannerSpecWidth, sBannerSpecHeight);
    }

    private Uri imageUri;

    private BitmapDecoder bitmapDecoder;

    private Size targetSize;

    private String tempFilePath;

    /**
     * A 1:1 ratio, which matches the square sizes set up in initViews.
     */
    private AspectSize aspectSize;

    /**
     * The keys written here must match the ones onRestoreInstanceState reads. "selected" records
     * only whether some wrapper was selected, not which one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imag_uri", imageUri);
        outState.putBoolean("selected", watermarkManager != null && watermarkManager.getSelectedWrapper() != null);
        outState.putSerializable("share_image", imageShare);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the activity is recreated before the picture has loaded, it finishes instead of
        // rebuilding its state.
        if (watermarkView == null) {
            finish();
            return;
        }
        imageUri = savedInstanceState.getParcelable("imag_uri");
        if (savedInstanceState != null) {
            // selectLast selects the most recently added wrapper, which is not necessarily the one
            // that was selected when the state was saved.
            if (savedInstanceState.getBoolean("selected", false) && watermarkManager != null) {
                watermarkManager.selectLast();
            }
            // The cast yields null if the key is absent. cacheSavedImage checks imageShare for null
            // before using it.
            imageShare = (ImageShare) savedInstanceState.getSerializable("share_image");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        System.gc();
    }

    /**
     * Always asks for the watermark and uses code 2009, which onImageSaved routes to saving to the
     * album. The View argument is not read.
     */
    public void stickerSave(View v) {
        captureAndSave(true, 2009, backgroundHidden);
    }

    /**
     * withWatermark includes the watermark, function is one of the codes handled by onImageSaved,
     * and backgroundHidden crops the capture to the picture. A capture that fails twice sends
     * message 2004 to the handler and saves nothing.
     */
    private void captureAndSave(boolean withWatermark, int function, boolean backgroundHidden) {
        showLoading();
        // The selection is cleared before the layout is captured.
        touchLayout.clearSelection();
        Bitmap bitmap = null;
        // A garbage collection is requested before the capture allocates a screen-sized bitmap.
        System.gc();

        try {
            // With backgroundHidden, the capture is taken without the watermark. The watermark is
            // drawn later onto the cropped canvas so it lands inside the cropped image.
            if (backgroundHidden) {
                // The first attempt passes true as the last argument. The retry after an
                // OutOfMemoryError changes only that argument, to false.
                bitmap = watermarkLayout.captureBitmap(false, imageBackground, true);
            } else {
                bitmap = watermarkLayout.captureBitmap(withWatermark, imageBackground, true);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                if (backgroundHidden) {
                    bitmap = watermarkLayout.captureBitmap(false, imageBackground, false);
                } else {
                    bitmap = watermarkLayout.captureBitmap(withWatermark, imageBackground, false);
                }
            } catch (OutOfMemoryError e1) {

            }
        }

        if (bitmap == null) {
            System.gc();
            Message msg = handler.obtainMessage();
            msg.what = 2004;
            handler.sendMessage(msg);

            return;
        }

        if (backgroundHidden) {
            // Crops to the picture's on-screen rectangle, with each coordinate truncated to an
            // int. For example, a destination rectangle of 0,120 to 1080,960 gives a crop of 1080
            // by 840 starting at y 120.
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (int) watermarkView.getBitmapDstSize().left, (int) watermarkView.getBitmapDstSize().top, (int) (watermarkView.getBitmapDstSize().right - watermarkView.getBitmapDstSize().left), (int) (watermarkView.getBitmapDstSize().bottom - watermarkView.getBitmapDstSize().top), new Matrix(), true);
            // The copy uses RGB_565, which has no alpha and 2 bytes per pixel. At 1080 by 840 that
            // is about 1.8 MB.
            Bitmap newBitmap = Bitmap.createBitmap(croppedBitmap.getWidth(), croppedBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(newBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawBitmap(croppedBitmap, 0, 0, paint);

            // The watermark is drawn only in this cropped path. The captures above never include
            // it here, so it ends up inside the cropped image.
            if (withWatermark) {
                WatermarkDrawer.drawWatermark(this, canvas);
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = newBitmap;
            } else {
                bitmap = newBitmap;
            }
        }

        // The save thread receives the same function code that onImageSaved later dispatches on.
        new ImageSaveThread(this, bitmap, function, withWatermark).start();
    }

    /**
     * Does nothing when imageShare is null or the file is null or missing. Otherwise it stores the
     * file under the watermark flag so a later share with the same flag skips capturing.
     */
    void cacheSavedImage(File file, boolean withWatermark) {
        if (imageShare == null || file == null || !file.exists()) {
            return;
        }
        imageShare.setImage(file, withWatermark);
    }

    private WatermarkView watermarkView;

    private DefaultWatermarkWrapper stickerWrapper;


    /**
     * The sticker is wrapped at its own pixel size in the STICKER category. If the wrapper limit
     * is reached, addWrapper shows a toast and the sticker is not added.
     */
    void addSticker(Bitmap bitmap) {
        View view = WatermarkWrapperGenerator.createImageView(this, bitmap, bitmap.getWidth(), bitmap.getHeight());
        int id = watermarkManager.nextIndex(WatermarkWrapperGenerator.Category.STICKER);
        WatermarkWrapper wrapper = WatermarkWrapperGenerator.createWrapper(this, view,
                WatermarkWrapperGenerator.Category.STICKER, id, false);
        addWrapper(wrapper);
    }

    private void readIntent() {
        withWatermark = true;
        // While copying is true, confirmExit asks for confirmation before releasing and finishing.
        CommonUtil.setCopying(true);
        aspectSize = new AspectSize(getApplicationContext(), 1, 1);
        String action = getIntent().getAction();
        // Any action other than ACTION_VIEW, including no action, reads the image from
        // EXTRA_STREAM. ACTION_VIEW reads it from the intent's data.
        if (TextUtils.isEmpty(action) || !action.equals(Intent.ACTION_VIEW)) {
            imageUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        } else {
            imageUri = getIntent().getData();
        }
        // The real path may be null, in which case isGif stays false and filters are allowed.
        String filePath = RCImageUtils.getRealPath(this, imageUri);
        try {
            if (filePath != null) {
                // The check ignores case, so a path ending in ".GIF" counts as a gif.
                isGif = filePath.toLowerCase().endsWith("gif");
            } else {
                isGif = false;
            }
        } catch (Exception e) {
            isGif = false;
        }


    }
    /**
     * Points both tempFilePath and sourcePath at the file the decoder writes. onSourceBitmapLoaded
     * later loads the blurred background from that same path.
     */
    private void startDecode() {
        showLoading();
        final String filePath = tempFilePath = AppPaths.tempSourceDir + File.separatorChar
                + System.currentTimeMillis();
        sourcePath = tempFilePath;
        bitmapDecoder.decodeBitmapFromUriAsync(imageUri, filePath, targetSize.getWidth(), targetSize.getHeight());
    }

    Handler handler = new OperationHandler(this);

    /*** Shows the given preview bitmap **/
    void showFilteredBitmap(Bitmap bitmap) {

        hideLoading();
        // Without an emoji view there is nothing to show the result in, so the activity finishes.
        if (watermarkView == null) {
            finish();
            return;
        }
        previewBitmap = bitmap;
        watermarkView.setImageBitmap(previewBitmap);
    }

    private String sourcePath;


    private LargeWatermarkLayout watermarkLayout;

    /**
     * A singleton shared through getInstance. This activity registers itself as its listener, and
     * onDestroy removes that listener.
     */
    WatermarkManager watermarkManager;
    TouchParentLayout touchLayout;

    /**
     * setup the root View
     */
    private void initViews() {

        int screenWidth = DisplayUtils.getScreenWidth(this);
        // The wrapper limit depends on screen width, for example 540 px gives 16. The limit is a
        // static field, so it applies to every user of WatermarkManager.
        if (screenWidth < 480) {
            WatermarkManager.maxWrapperCount = 8;
        } else if (screenWidth < 720) {

            WatermarkManager.maxWrapperCount = 16;
        } else {
            WatermarkManager.maxWrapperCount = 21;
        }
        blurToggle = (ImageView) findViewById(R.id.btn_blur);
        blurToggle.setOnClickListener(this);
        previewContainer = (RelativeLayout) findViewById(R.id.preview_container);
        bannerLayout = (SmartBannerLayout) findViewById(R.id.scheduleBannerLayout);
        if (screenWidth < 480) {
            // hide ads
            ViewGroup.LayoutParams params = bannerLayout.getLayoutParams();
            params.height = 0;
            bannerLayout.setLayoutParams(params);
        }
        backgroundView = (ImageView) findViewById(R.id.img_background);
        imageBackground = (FullImageBackgroundView) findViewById(R.id.img_image_background);
        imageBackground.setOnImageBackgroundChangeListener(this);
        ViewGroup.LayoutParams layoutParams = imageBackground.getLayoutParams();
        // The screen width is used as the side of a square for the background, the container and
        // the watermark layout, for example 1080 by 1080.
        int size = DisplayUtils.getScreenWidth(this);
        layoutParams.width = size;
        layoutParams.height = size;
        imageBackground.setLayoutParams(layoutParams);

        layoutParams = previewContainer.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        previewContainer.setLayoutParams(layoutParams);

        watermarkManager = WatermarkManager.getInstance();
        watermarkManager.setListener(this);
        watermarkLayout = (LargeWatermarkLayout) findViewById(R.id.watermark_layout);
        setContainerSize(size, size);
        // touchLayout is looked up inside watermarkLayout and becomes the parent that
        // watermarkManager adds wrappers to.
        touchLayout = (TouchParentLayout) watermarkLayout.findViewById(R.id.touch_layout);
        watermarkLayout.setLayoutRatio(aspectSize);
        touchLayout.setTargetTapListener(this);
        watermarkManager.setParentLayout(touchLayout);
        // This registration makes onLowMemory and onTrimMemory reach this activity. It is undone
        // in onDestroy.
        registerComponentCallbacks(this);
    }

    /**
     * Called again after every invalidateOptionsMenu, so the inflated menu always follows the
     * current shareMode.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shareMode) {
            getMenuInflater().inflate(R.menu.menu_operation_share, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_operation, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (shareMode) {
            switch (id) {
                // In share mode, home hides both editing fragments, toggles the sliding menu and
                // clears shareMode.
                case android.R.id.home:
                    hideFragment(FilterFragment.class);
                    hideFragment(CategoryTabFragment.class);
                    getSlidingMenu().toggle();
                    shareMode = false;

                    break;
                case R.id.action_skip:
                    confirmExit();
                    break;
            }
        } else {
            switch (id) {
                case android.R.id.home:
                    confirmExit();
                    break;
                case R.id.action_share:
                    // Resetting imageShare discards files cached from earlier edits, so the next
                    // share captures the current state.
                    shareMode = true;
                    getSlidingMenu().toggle();
                    imageShare.reset();
                    // Any previous ad helper is destroyed before a new one is created. Exceptions
                    // are only printed, so an ad failure does not stop share mode.
                    try {
                        if (adHelper != null)
                            adHelper.destroy();
                        adHelper = AdHelper.create(this, new AdLoadListener(this), new AdLoadListener(this));
                        adHelper.load();
                        adHelper.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    invalidateOptionsMenu();
                    break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is handled in this order: close the filter fragment, then the sticker category
     * fragment, then confirm exit when not in share mode, and otherwise leave share mode.
     */
    @Override
    public void onBackPressed() {

        if (isFragmentShown(FilterFragment.class)) {
            hideFragment(FilterFragment.class);
        } else if (isFragmentShown(CategoryTabFragment.class)) {
            hideFragment(CategoryTabFragment.class);
        } else if (!shareMode) {
            confirmExit();
        } else {
            shareMode = false;
            getSlidingMenu().toggle();
            hideFragment(FilterFragment.class);
        }
    }

    private void confirmExit() {
        // When copying is off, the activity releases and finishes without asking.
        if (!CommonUtil.isCopying()) {
            releaseAndFinish();
            return;
        }
        CommonUtil.showConfirmDialog(this, getString(R.string.exit_operation),
                getString(R.string.btn_confirm), getString(R.string.btn_cancel),
                new ConfirmDialogListener(this));
    }

    private void setContainerSize(int width, int height) {

        ViewGroup.LayoutParams layoutParams = watermarkLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        watermarkLayout.setLayoutParams(layoutParams);
    }

    /**
     * The codes match the calls to captureAndSave: 2009 album, 2010 Instagram, 2011 generic share,
     * 2012 Facebook, 2013 WhatsApp, which receives a file Uri. Any other code does nothing.
     */
    void onImageSaved(int functionType, File imagePath) {
        switch (functionType) {
            case 2009:
                CommonUtil.saveToAlbum(this, imagePath);
                break;
            case 2010:
                CommonUtil.shareToInstagram(this, imagePath);
                break;
            case 2011:
                CommonUtil.shareImage(this, imagePath);
                break;
            case 2012:
                CommonUtil.shareToFacebook(this, imagePath);
                break;
            case 2013:
                CommonUtil.shareToWhatsApp(this, Uri.fromFile(imagePath));
                break;
            default:
                break;
        }
    }

    /***
     * save image
     *
     * @param withWatermark
     */
    private void saveImage(boolean withWatermark) {
        // A new popup is created on every call, replacing the previous reference.
        attentionPopup = new AttentionPopup(this, false);
        File imagePath = imageShare.getImage(withWatermark);
        // If no file is cached for this watermark flag, the layout is captured and saved with code
        // 2009. Otherwise the cached file goes straight to the album.
        if (FileUtils.isMissing(imagePath)) {
            captureAndSave(withWatermark, 2009, backgroundHidden);
        } else {
            CommonUtil.saveToAlbum(this, imagePath);
        }
        // The share-save step is advanced before checking whether the popup should appear, so the
        // check sees the updated count.
        GridSendDialogState.advanceShareSaveStep(this);
        if (GridSendDialogState.shouldShowShareSaveDialog(this)) {
            attentionPopup.restart();
        }
    }

    /***
     * share to facebook
     *
     * @param withWatermark
     */
    private void shareFacebookImage(boolean withWatermark) {
        File imagePath = imageShare.getImage(withWatermark);
        // The same cache-or-capture pattern, using code 2012.
        if (FileUtils.isMissing(imagePath)) {
            captureAndSave(withWatermark, 2012, backgroundHidden);
        } else {
            CommonUtil.shareToFacebook(this, imagePath);
        }
    }

    /***
     * share to instagram
     *
     * @param withWatermark
     */
    private void shareInstagramImage(boolean withWatermark) {
        File imagePath = imageShare.getImage(withWatermark);
        // The same cache-or-capture pattern, using code 2010.
        if (FileUtils.isMissing(imagePath)) {
            captureAndSave(withWatermark, 2010, backgroundHidden);
        } else {
            CommonUtil.shareToInstagram(this, imagePath);
        }
    }

    /***
     * share to whatsapp
     *
     * @param withWatermark
     */
    private void shareWhatsAppImage(boolean withWatermark) {
        File imagePath = imageShare.getImage(withWatermark);
        // The same cache-or-capture pattern, using code 2013.
        if (FileUtils.isMissing(imagePath)) {
            captureAndSave(withWatermark, 2013, backgroundHidden);
        } else {
            CommonUtil.shareToWhatsApp(this, Uri.fromFile(imagePath));
        }
    }

    /***
     * share the pictures
     *
     * @param withWatermark
     */
    private void shareGenericImage(boolean withWatermark) {
        File imagePath = imageShare.getImage(withWatermark);
        // The same cache-or-capture pattern, using code 2011.
        if (FileUtils.isMissing(imagePath)) {
            captureAndSave(withWatermark, 2011, backgroundHidden);
        } else {
            CommonUtil.shareImage(this, imagePath);
        }
    }

    /**
     * The emoji wrapper is built only if sourceBitmap is set. The background is still loaded from
     * sourcePath with blur 20 either way, and errors from that load are only printed. The blur
     * flag is reset to shown and the bottom bar appears.
     */
    final void onSourceBitmapLoaded() {
        if (sourceBitmap != null) {
            setupWatermark(sourceBitmap);
        }
        try {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            imageBackground.loadImage(sourcePath, 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
        backgroundHidden = false;
        showFragment(BottomBarFragment.class);
    }

    /**
     * clear background
     */
    private void clearBlur() {
        // Empties the background view and hides it, keeping its layout space.
        imageBackground.clearImage();
        imageBackground.setVisibility(View.INVISIBLE);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The emoji view is built from sourceBitmap at targetSize and positioned by fitHelper's
     * matrix. It becomes a non-editable STICKER wrapper with hidden decorations, and it goes
     * through addWrapper, so it counts toward the wrapper limit.
     */
    private void setupWatermark(Bitmap watermarkBitmap) {
        watermarkView = (WatermarkView) WatermarkWrapperGenerator.createEmojiView(this, sourceBitmap, targetSize.getWidth(), targetSize.getHeight());
        watermarkView.setOnTouchListener(new ViewTouchListener(this));
        if (fitHelper == null) {
            fitHelper = new ImageFitHelper(this, targetSize.getWidth(), targetSize.getHeight(), sourceBitmap.getWidth(),
                    sourceBitmap.getHeight());
        }
        watermarkView.setImageMatrix(fitHelper.createMatrix());
        int id = watermarkManager.nextIndex(WatermarkWrapperGenerator.Category.STICKER);
        stickerWrapper = new DefaultWatermarkWrapper(this);
        stickerWrapper.setWatermark(watermarkView);

        stickerWrapper.setEditable(false);
        stickerWrapper.setDecorViewVisible(false);
        stickerWrapper.setCategoryId(WatermarkWrapperGenerator.Category.STICKER);
        stickerWrapper.setWatermarkId(id);
        addWrapper(stickerWrapper);
    }

    /**
     * If the limit is reached, nothing is added. Exceptions from the manager are printed and the
     * wrapper is dropped.
     */
    private void addWrapper(WatermarkWrapper wrapper) {
        try {
            if (canAddWrapper()) {
                watermarkManager.addWrapper(wrapper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refuses once the count reaches the limit. For example, with a limit of 16 and 16 wrappers it
     * returns false, and the toast shows 15.
     */
    public boolean canAddWrapper() {
        int count = WatermarkManager.getInstance().getWrapperCount();
        if (count >= WatermarkManager.maxWrapperCount) {
            ToastHelper.showToast(this, String.format(getString(R.string.prompt_limit),
                    WatermarkManager.maxWrapperCount - 1));
            return false;
        }
        return true;
    }

    @Override
    public void onBackgroundLoaded() {
        hideLoading();
    }

    /**
     * Blur start
     */
    @Override
    public void onChangeStart() {
        showLoading();
    }

    /**
     * Blur result
     */
    @Override
    public void onChangeFailed() {
        // Every background failure shows the same gif error message and clears the blurred
        // background.
        ToastHelper.showToast(getApplicationContext(), getString(R.string.decode_gif_error));
        clearBlur();
        hideLoading();
    }

    /**
     * No bitmap came of the decode: handled as a failure.
     */
    @Override
    public void onBackgroundEmpty() {
        onChangeFailed();
    }

    public void setupSlidingMenu() {
        initShareMenu(getSlidingMenu());
    }

    /**
     * All five share buttons send their clicks to this activity's onClick.
     */
    private void initShareMenu(SlidingMenu menu) {
        menuView = menu.findViewById(R.id.menu_layout);
        menuButton = (Button) menu.findViewById(R.id.btn_menu);
        menuImage = (ImageView) menu.findViewById(R.id.img_menu);
        adView = menu.findViewById(R.id.ad_layout);
        adCoverView = menu.findViewById(R.id.ad_cover);
        adTitleView = (TextView) menu.findViewById(R.id.ad_title);
        menu.findViewById(R.id.btn_instagram).setOnClickListener(this);
        menu.findViewById(R.id.btn_facebook).setOnClickListener(this);
        menu.findViewById(R.id.btn_save).setOnClickListener(this);
        menu.findViewById(R.id.btn_share).setOnClickListener(this);
        menu.findViewById(R.id.btn_whatsapp).setOnClickListener(this);
        menuCheckBox = (CheckBox) menu.findViewById(R.id.cb_watermark);
        menuCheckBox.setOnCheckedChangeListener(new ToggleCheckListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_blur:
                // When backgroundHidden is true, the background is shown again with setBlur(18) and
                // the flag cleared. Otherwise the background is hidden and the flag set.
                if (backgroundHidden) {
                    FilterEvents.logBlur(this);
                    backgroundHidden = false;
                    imageBackground.setVisibility(View.VISIBLE);
                    imageBackground.setBlur(18);
                } else {
                    FilterEvents.logOriginal(this);
                    backgroundHidden = true;
                    imageBackground.setVisibility(View.INVISIBLE);
                }
                break;

            // Each share button logs its event and then calls its helper with the current
            // withWatermark value.
            case R.id.btn_save:
                ShareEvents.logShareSaved(this);
                saveImage(withWatermark);
                break;
            case R.id.btn_instagram:
                ShareEvents.logShareInstagram(this);
                shareInstagramImage(withWatermark);
                break;
            case R.id.btn_share:
                ShareEvents.logShareMore(this);
                shareGenericImage(withWatermark);
                break;
            case R.id.btn_facebook:
                ShareEvents.logShareFacebook(this);
                shareFacebookImage(withWatermark);
                break;
            case R.id.btn_whatsapp:
                ShareEvents.logShareWhatsapp(this);
                shareWhatsAppImage(withWatermark);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTargetTap(WatermarkWrapper wrapper, boolean changedWithCache) {
        invalidateOptionsMenu();
    }

    /***
     * Return to the home page
     */
    final void releaseAndFinish() {
        if (backgroundView != null) {
            backgroundView.setBackgroundDrawable(null);
        }
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (watermarkManager != null) {
            watermarkManager.clearAll();
            watermarkManager.reset();
        }
        if (touchLayout != null) {
            touchLayout.setTargetTapListener(null);
        }
        finish();
    }

    public void onWrapperSelected(WatermarkWrapper wrapper) {
    }

    public void onWrapperEdited(WatermarkWrapper wrapper, boolean used) {
    }

    @Override
    public void onDeleteClick(WatermarkWrapper wrapper) {
        confirmRemove(wrapper);
    }

    @Override
    public void onRotateClick(WatermarkWrapper wrapper) {
    }

    @Override
    public void onTargetDoubleTap(WatermarkWrapper wrapper) {
    }

    private void confirmRemove(final WatermarkWrapper wrapper) {
        CommonUtil.showConfirmDialog(this, getString(R.string.remove_confirm),
                getString(R.string.btn_confirm), getString(R.string.btn_cancel),
                new ConfirmActionListener(this, wrapper));
    }

    void removeWrapper(WatermarkWrapper wrapper) {
        watermarkManager.removeWrapper(wrapper);
    }

    @Override
    public void onToggle() {
        invalidateOptionsMenu();
    }

    @Override
    public void onChanged() {
        invalidateOptionsMenu();
    }

    private AdHelper adHelper;

    @Override
    public void onResume() {
        super.onResume();
        if (bannerLayout != null) {
            bannerLayout.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerLayout != null) {
            bannerLayout.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are checked, and Back is consumed only while the popup is showing.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (attentionPopup != null && attentionPopup.isShowing()) {
                        // Back closes the attention popup first
                        attentionPopup.dismiss();
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override

    public void onDestroy() {
        // Deletes the whole temp source directory, including the decoded source file, before the
        // remaining teardown.
        File deleteBaseFile = new File(AppPaths.tempSourceDir);
        if (deleteBaseFile.exists()) {
            FileDeleter.deleteFile(deleteBaseFile);
        }
        super.onDestroy();
        if (attentionPopup != null) {
            attentionPopup.dismiss();
        }
        if (bannerLayout != null) {
            bannerLayout.destroy();
        }
        if (watermarkManager != null) {
            watermarkManager.setListener(null);
        }
        if (adHelper != null) {
            adHelper.destroy();
        }
        unregisterComponentCallbacks(this);
        ImageLoaderHelper.clearCache();
        if (stickerReceiver != null) {
            unregisterReceiver(stickerReceiver);
        }
        releaseAndFinish();
    }

    /**
     * Records the filter index and, if a filtered preview is showing, puts the original back. Gifs
     * get an error toast and no filter thread is started.
     */
    @Override
    public void applyFilter(Filter filter, boolean isSyncSave) {
        filterIndex = filter.getFilterIndex();
        if (previewBitmap != null) {
            previewBitmap = null;
            watermarkView.setImageBitmap(sourceBitmap);
        }
        if (isGif) {
            // do not handle gif image
            ToastHelper.showToast(this, getString(R.string.decode_gif_error));
        } else {
            startFilterThread(filter);
        }
    }

    private void startFilterThread(Filter filter) {
        showLoading();

        new FilterThread(this, filter).start();
    }

    /**
     * Filters always receive the original bitmap, never previewBitmap.
     */
    @Override
    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    @Override
    public void onRightClick() {
        showFragment(CategoryTabFragment.class);
    }

    @Override
    public void onLeftClick() {
        showFragment(FilterFragment.class);
    }

    /**
     * Every call creates a new fragment. The filter and category fragments share R.id.content, so
     * showing one replaces the other. The tags used here must match those in hideFragment and
     * isFragmentShown.
     */
    public void showFragment(Class<? extends Fragment> fragmentClass) {
        if (fragmentClass == FilterFragment.class) {
            FilterFragment filterFragment = new FilterFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, filterFragment,
                    "edit_menu_filter_tag")
                    .commit();
        } else if (fragmentClass == BottomBarFragment.class) {
            BottomBarFragment bottomBarFragment = new BottomBarFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.bottom_bar, bottomBarFragment,
                    "edit_menu_tag").commit();
        } else if (fragmentClass == CategoryTabFragment.class) {
            CategoryTabFragment categoryTabFragment = new CategoryTabFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, categoryTabFragment,
                    "edit_menu_sticker_tag")
                    .commit();
        }
    }

    /**
     * Fragments are hidden, not removed, and only if they are currently visible.
     */
    public void hideFragment(Class<? extends Fragment> fragmentClass) {
        String tag = null;
        if (fragmentClass == FilterFragment.class) {
            tag = "edit_menu_filter_tag";
        } else if (fragmentClass == BottomBarFragment.class) {
            tag = "edit_menu_tag";
        } else if (fragmentClass == CategoryTabFragment.class) {
            tag = "edit_menu_sticker_tag";
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && fragment.isVisible()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragment);
            transaction.commit();
        }
    }

    public boolean isFragmentShown(Class<? extends Fragment> fragmentClass) {
        String tag = null;
        if (fragmentClass == BottomBarFragment.class) {
            tag = "edit_menu_tag";
        } else if (fragmentClass == FilterFragment.class) {
            tag = "edit_menu_filter_tag";
        } else if (fragmentClass == CategoryTabFragment.class) {
            tag = "edit_menu_sticker_tag";
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    @Override
    public void onEditClicked() {
        hideFragment(FilterFragment.class);
    }

    /**
     * Only index 0 with a non-null filter restores the original and starts a filter thread. Every
     * other selection just closes the filter fragment.
     */
    @Override
    public void onFilterSelected(Filter currentFilter, int index) {

        if (index == 0 && currentFilter != null) {
            if (previewBitmap != null) {
                previewBitmap = null;
                watermarkView.setImageBitmap(sourceBitmap);
            }
            startFilterThread(currentFilter);
        }
        hideFragment(FilterFragment.class);
    }

    @Override
    public void onBackClicked() {
        hideFragment(CategoryTabFragment.class);
    }
}
