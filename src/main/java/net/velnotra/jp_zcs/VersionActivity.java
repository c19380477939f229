/*
 * Shows an about screen with the app name, its launcher icon and a version string, plus a banner
 * AdView. The ad retry logic and drawable cleanup work as on the volume screen. It reads the
 * stored "iAdsVolume" level to compute the float passed to MobileAds.c but offers no control to
 * change it. When ConsentHelper reports the REQUIRED status, a reset button is shown. Tapping it
 * opens the privacy options, and the listener then toasts any error and closes the screen.
 */
package net.velnotra.jp_zcs;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

import r3.e_2;
import v1.c_2;
import v1.f_2;
import v1.k_2;

public class VersionActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; resetClickListener reads it only when the button is clicked.
     */
    private ConsentHelper consentHelper;
    private AdView adView;
    private int adCount = 0;
    private Timer timer = null;
    /**
     * Main-looper handler, so retries scheduled from Timer threads run loadAd on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Needs setContentView to have run first; loadAd depends on the adView field assigned here.
     */
    private void setupAdListener() {
        // adViewを取得
        adView = findViewById(R.id.adView);
        // AdMobが情報を提供してきた時のリスナー
        adView.setAdListener(new c_2() {
            @Override
            public void e(k_2 loadAdError) {
                // 広告のロード失敗
                // 1秒後（10回続けて失敗したら30秒後）にもう一度リクエストする
                adCount++;
                // The tenth straight failure resets the count and waits 30 s. Earlier failures
                // wait 1 s, so the 11th failure starts a new cycle at count 1.
                if(10 <= adCount) {
                    adCount = 0;
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // メインスレッドで呼び出す
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runnable内に画面を操作する処理を記述
                                    loadAd();
                                }
                            });
                        }
                    }, 30000);  // 30000 ミリ秒(30秒) 待機
                    return;
                }
                if(adCount < 0) adCount = 0;
                // Cancels the previous timer so overlapping failures never leave two retries
                // pending.
                if(timer != null)timer.cancel();
                // タイマーを生成
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // メインスレッドで呼び出す
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runnable内に画面を操作する処理を記述
                                loadAd();
                            }
                        });
                    }
                }, 1000);  // 1000 ミリ秒(1秒) 待機
            }
            @Override
            public void h() {
                // 広告のロード成功
                // カウンタをリセット
                adCount = 0;
            }
        });
    }

    // Viewをリサイクルする
    private static void recycleViews(View view) {
        // Subclass check first: ImageButton is an ImageView, and both branches clear the image
        // drawable.
        if (view instanceof ImageButton) {
            // ImageButton
            ((ImageButton)view).setImageDrawable(null);
        }
        else if (view instanceof ImageView) {
            // ImageView
            ((ImageView)view).setImageDrawable(null);
        }
        else if (view instanceof SeekBar) {
            // SeekBar
            ((SeekBar)view).setProgressDrawable(null);
            ((SeekBar)view).setThumb(null);
        }
        view.setBackgroundDrawable(null);
        // ViewGroupをチェックしていたらより深い階層ヘ
        if (view instanceof ViewGroup) {
            // Depth-first recursion over children, with the count read once before looping.
            ViewGroup viewGroup = (ViewGroup)view;
            final int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                recycleViews(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Each call sends a new default request; it is invoked from onCreate, onResume and the retry
     * Runnables.
     */
    private void loadAd() {
        // 以下はAdをロードする処理
        // この処理を実行すると、アドビューが呼ばれます
        f_2 adRequest = new f_2.a_2().c();
        adView.b(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        // resetClickListener is a field initializer, so it already exists when it is attached
        // below.
        consentHelper = new ConsentHelper(this);

        // ConsentHelper でリセットボタン実装
        if (consentHelper.isConsentRequired()) {
            // プライバシーオプションが必要な場合だけリセットボタンを出す
            View btnReset = findViewById(R.id.btnResetCi);
            // The null check tolerates layouts without btnResetCi. When consent is not required,
            // the button keeps its layout visibility.
            if (btnReset != null) {
                btnReset.setVisibility(View.VISIBLE);
                btnReset.setOnClickListener(resetClickListener);
            }
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // API level N_MR1 (25) and above use the round launcher icon, for both the action bar and
        // the name label.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1){
            actionBar.setIcon(R.mipmap.ic_launcher_round);
        }
        else {
            actionBar.setIcon(R.mipmap.ic_launcher);
        }
        TextView app_name = findViewById(R.id.textView_appname);
        Drawable icon = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1){
            icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher_round, null);
        }
        else {
            icon = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher, null);
        }
        // setCompoundDrawables draws nothing without bounds; intrinsic size places the icon at its
        // natural size left of the name.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        app_name.setCompoundDrawables(icon, null, null, null);

        TextView version = findViewById(R.id.textView_version);
        version.setText("Version : 1.0.49");

        // AdMod Start
        MobileAds.a(this, new b2.c_2() {
            @Override
            public void a(b2.b_2 initializationStatus) {
            }
        });
        // プリファレンスの取得
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
        // Same key and default of 5 as the volume screen, so the level chosen there applies here
        // too.
        int iAdsVolume = pref.getInt("iAdsVolume", 5);
        if(iAdsVolume == 0) {
            MobileAds.c(0.0f);
            MobileAds.b(true);        // 完全ミュート音量
        }
        else {
            MobileAds.b(false);
            // Math.powを使って自然な音量変化（デシベル換算）
            MobileAds.c((float)Math.pow(0.68, 10.0 - iAdsVolume));
        }
        // アドビューのリスナーを設定
        setupAdListener();
        // ロードする
        loadAd();
    }

    @Override
    public void onDestroy() {
        // A pending retry would load into the destroyed ad view and keep this screen alive.
        if (timer != null) {
            timer.cancel();
        }
        // Clears loadAd Runnables posted by a timer that fired before the cancel above.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.a();
        }
        // Clears drawables across the layoutVersion tree.
        recycleViews(findViewById(R.id.layoutVersion));
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow enabled in onCreate closes the screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // adView.c runs before super.onPause; resuming requests a fresh ad through loadAd.
            adView.c();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            loadAd();
        }
    }

    /**
     * A non-null error shows error.b() as a short toast. In either case the screen closes once the
     * privacy options flow reports back.
     */
    private void showResultAndFinish(e_2 error) {
        if (error != null) {
            android.widget.Toast.makeText(
                    getApplicationContext(),
                    error.b(),
                    android.widget.Toast.LENGTH_SHORT
            ).show();
        }
        finish();
    }

    /**
     * Passes this activity as host; the listener lambda routes the resulting e_2 to
     * showResultAndFinish.
     */
    private final View.OnClickListener resetClickListener = v -> {
        consentHelper.showPrivacyOptions(
                VersionActivity.this,
                formError -> showResultAndFinish(formError)
        );
    };

}
