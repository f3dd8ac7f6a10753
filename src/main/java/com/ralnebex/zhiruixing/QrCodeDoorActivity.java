/*
 * Shows the signed-in user's door QR code beside their photo, name, housing and sex, all read from
 * stored user preferences. onCreate builds the views and fills them. It then forces the screen to
 * full brightness, after saving whether auto-brightness was on and the previous level so that
 * onDestroy can put them back. initData encodes the QR bitmap on the main thread and starts an
 * AsyncTask that downloads the user's photo through Glide. When the task finishes, the code is
 * shown with the photo drawn in its centre, or shown plain if no photo could be loaded.
 */
package com.ralnebex.zhiruixing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ralnebex.util.BrightnessTools;
import com.ralnebex.util.PrefrenceUtils;
import com.ralnebex.zhiruixing.base.C2BHttpRequest;
import com.ralnebex.zhiruixing.view.CircleImageView;

import java.io.File;
import java.util.Hashtable;

public class QrCodeDoorActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private CircleImageView civUser;
    private ImageView ivQrcode;
    private TextView tvUsername;
    private TextView tvAddress;
    private ImageView ivSex;

    /**
     * Built by Create2DCode in initData and read later in onPostExecute; it is null if encoding
     * threw.
     */
    private Bitmap qrBitmap;
    /**
     * Captured in onCreate before brightness is changed, so that onDestroy restores the user's own
     * mode rather than the forced one.
     */
    private boolean isAuto;
    private int currentBrightness;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_door);

        initView();
        initData();

        // Both values must be read before stopAutoBrightness and setBrightness below, otherwise
        // they would report the forced full-brightness state.
        isAuto = BrightnessTools.isAutoBrightness(getContentResolver());
        currentBrightness = BrightnessTools.getScreenBrightness(this);
        //关闭自动调节亮度
        if(isAuto){
            BrightnessTools.stopAutoBrightness(this);
        }

        // Full brightness (255) is kept while the code is on screen, which helps a scanner read
        // it.
        BrightnessTools.setBrightness(this,255);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //恢复原来亮度
        if(isAuto){
            BrightnessTools.startAutoBrightness(this);
        }else{
            BrightnessTools.setBrightness(this,currentBrightness);
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        civUser = (CircleImageView) findViewById(R.id.civ_qrcode_user);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivSex = (ImageView) findViewById(R.id.iv_sex);

        ivBack.setOnClickListener(this);

    }

    private void initData() {
        // The photo name is appended to the server base plus "/images/", both for the avatar here
        // and for the logo download at the end of this method.
        String PHOTO = PrefrenceUtils.getStringUser_("photo",this);
        if(!TextUtils.isEmpty(PHOTO)){
            Glide.with(this)
                    .load(C2BHttpRequest.getServer()+"/images/"+PHOTO)
                    .centerCrop()
                    .into(civUser);
        }


        String USERNAME = PrefrenceUtils.getStringUser_("USERNAME",this);
        tvUsername.setText(USERNAME);

        String HOUSING = PrefrenceUtils.getStringUser_("HOUSING",this);
        tvAddress.setText(HOUSING);

        String sex = PrefrenceUtils.getStringUser_("SEX",this);
        // Each of the two known values picks its icon; any other stored value falls through to the
        // third drawable.
        if(sex.equals("女")){
            ivSex.setBackground(getResources().getDrawable(R.drawable.women));
        }else if(sex.equals("男")){
            ivSex.setBackground(getResources().getDrawable(R.drawable.man));
        }else{
            ivSex.setBackground(getResources().getDrawable(R.drawable.baomi));
        }

        String Qrcode = PrefrenceUtils.getStringUser_("HOUSINGBYNO",this);

        // The encoded content is the stored housing code, then "/", then a fixed descriptive
        // sentence. 600x600 is only the requested size, because deleteWhite trims the margin
        // before the bitmap is built.
        qrBitmap  = Create2DCode(Qrcode+"/示例社区平台是示例网络公司的一款智慧社区的应用app。",600,600);

        String url = C2BHttpRequest.getServer()+"/images/"+PHOTO;

        // The photo download runs off the main thread, so ivQrcode stays empty until onPostExecute
        // sets it.
        new GetImageCacheAsyncTask(this).execute(url);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * Downloads the image at the given URL to Glide's file cache and returns the file, then
     * overlays it on qrBitmap on the main thread.
     */
    private class GetImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public GetImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String url = params[0];
            try {
                // downloadOnly with Integer.MAX_VALUE dimensions asks for the original file
                // without resizing. get() blocks, which is why this runs in doInBackground; any
                // exception yields null.
                return Glide.with(context)
                        .load(url)
                        .downloadOnly(Integer.MAX_VALUE, Integer.MAX_VALUE)
                        .get();
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
             // A null result means the download failed, so the plain code is shown without a logo.
             if(result == null){
                 ivQrcode.setImageBitmap(qrBitmap);
                 return;
             }

            Bitmap bitmap = BitmapFactory.decodeFile(result.getPath());
            // decodeFile returns null when the file is not a decodable image; in that case the
            // plain code is used as well.
            ivQrcode.setImageBitmap(bitmap == null ? qrBitmap : addLogo(qrBitmap, bitmap));

        }
    }

    //生成二维码
    public static Bitmap Create2DCode(String content, int width, int height) {
        // Uses UTF-8 so the non-ASCII text encodes correctly, and the highest error-correction
        // level H, which lets the code still scan when addLogo covers its centre. Uses a
        // one-module margin. Any encoding exception returns null.
        try{
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");//编码
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//容错级别
            hst.put(EncodeHintType.MARGIN, 1);//设置空白边距的宽度

            QRCodeWriter writer = new QRCodeWriter();
            // Because deleteWhite crops to the dark modules, width and height are reassigned from
            // the cropped matrix instead of keeping the requested sizes.
            BitMatrix matrix = deleteWhite(writer.encode(content, BarcodeFormat.QR_CODE, width, height, hst));
            width = matrix.getWidth();
            height = matrix.getHeight();
            // Row-major layout: pixel (x, y) sits at y*width+x, so with width 500 the point (3, 2)
            // is index 1003. Set modules become opaque black, all others opaque white.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }else{
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 删除白边
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle gives {left, top, width, height} of the set bits. The copy starts
        // at that corner and is one column and one row larger than the reported size. For example,
        // {40, 40, 520, 520} gives a 521x521 matrix read from source columns and rows 40 to 560.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }



    //生成带图标的二维码
    private Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        // The QR code is painted onto a fresh bitmap first. The logo scale is then doubled until
        // the logo fits within one fifth of the QR width and height, using integer division. For
        // example, a 521-pixel code gives a limit of 104, so a 400-pixel logo goes 400, 200, 100
        // and ends at scale 4 (sx 0.25).
        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();
        Bitmap blankBitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);

        float scale = 1.0f;
        while ((logoBitmapWidth / scale) > (qrBitmapWidth / 5) || (logoBitmapHeight / scale) > (qrBitmapHeight / 5)) {
            scale *= 2;
        }

        float sx = 1.0f / scale;
        // Scaling about the bitmap centre while drawing the logo at unscaled centred coordinates
        // keeps the shrunken logo centred, because the logo's centre coincides with the pivot.
        canvas.scale(sx, sx, qrBitmapWidth / 2, qrBitmapHeight / 2);
        canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth) / 2, (qrBitmapHeight - logoBitmapHeight) / 2, null);
        // Undoes the scale saved above.
        canvas.restore();

        return blankBitmap;

    }



}
