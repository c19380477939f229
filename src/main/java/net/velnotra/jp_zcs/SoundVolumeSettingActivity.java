/*
 * Provides a settings screen with a seek bar for one stored level and a banner AdView. The level
 * is kept under "iAdsVolume" in the "pref" preferences and converted to the float passed to
 * MobileAds.c. onCreate restores the level (default 5), applies it, starts MobileAds, installs the
 * retry listener and requests the first ad. Failed loads schedule a new request with a Timer whose
 * task posts back to the main-thread handler. onDestroy cancels both paths and then clears
 * drawables in the layout tree.
 */
package net.velnotra.jp_zcs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

import v1.c_2;
import v1.f_2;
import v1.k_2;

public class SoundVolumeSettingActivity extends AppCompatActivity {

    private AdView adView;
    /**
     * Counts consecutive load failures; it is reset to 0 on success and again when it reaches 10.
     */
    private int adCount = 0;
    /**
     * Holds at most one pending retry, because each reschedule cancels the previous timer first.
     */
    private Timer timer = null;
    /**
     * Bound to the main looper because TimerTask.run executes on the Timer's own background
     * thread, while loadAd touches the view.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Must run after setContentView so R.id.adView exists, and before loadAd, which dereferences
     * the adView field assigned here.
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
                // On the tenth failure in a row the counter resets and the wait becomes 30 s. For
                // example, failures 1 to 9 each retry after 1 s, failure 10 retries after 30 s,
                // and failure 11 counts as 1 again.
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
                // Cancelling before replacing keeps a single retry scheduled when failures arrive
                // close together.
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
        // ImageButton extends ImageView, so this branch has to come first to be reached. Both
        // branches clear the image drawable.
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
        // Applied to every view, containers included, before the walk descends into their
        // children.
        view.setBackgroundDrawable(null);
        // ViewGroupをチェックしていたらより深い階層ヘ
        if (view instanceof ViewGroup) {
            // Recurses depth first. The child count is read once, so the walk assumes the tree
            // does not change while it runs.
            ViewGroup viewGroup = (ViewGroup)view;
            final int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                recycleViews(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Builds a fresh default request on each call. The callers are onCreate, onResume and the
     * retry Runnables, all on the main thread.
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
        setContentView(R.layout.activity_volume);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.mipmap.ic_launcher);

        SeekBar sbAds = findViewById(R.id.sbAds);
        SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);

        // Falls back to level 5 when nothing has been saved yet.
        int iAdsVolume = pref.getInt("iAdsVolume", 5);
        sbAds.setProgress(iAdsVolume);
        // Attached after setProgress, so restoring the saved level does not trigger a save.
        sbAds.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 音量の保存
                SharedPreferences pref = getApplicationContext().getSharedPreferences("pref",
                        MODE_PRIVATE);
                // Saves on every change while dragging. apply() writes asynchronously, so the UI
                // thread is not blocked.
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("iAdsVolume", progress);
                editor.apply();
                // 音量の設定
                if(progress == 0) {
                    // Level 0 takes its own path: the float is exactly 0 and MobileAds.b gets
                    // true, instead of the curve value 0.68^10 ≈ 0.021.
                    MobileAds.c(0.0f);
                    MobileAds.b(true);        // 完全ミュート音量
                }
                else {
                    // Exponential curve in which each step down multiplies by 0.68. Level 10 gives
                    // 1.0, level 5 gives 0.68^5 ≈ 0.145, and level 1 gives 0.68^9 ≈ 0.031.
                    MobileAds.b(false);
                    // Math.powを使って自然な音量変化（デシベル換算）
                    MobileAds.c((float)Math.pow(0.68, 10.0 - progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // AdMod Start
        MobileAds.a(this, new b2.c_2() {
            @Override
            public void a(b2.b_2 initializationStatus) {

            }
        });

        // 音量の設定
        if(iAdsVolume == 0) {
            // Same mapping as the listener, applied once from the stored level before the first ad
            // request.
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
        // Removes any loadAd Runnable that a timer already posted before it was cancelled.
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.a();
        }
        // Walks the whole layoutVolume tree and nulls the drawables set on its views.
        recycleViews(findViewById(R.id.layoutVolume));
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            // adView.c runs before super.onPause; onResume later issues a new request through
            // loadAd after super.onResume.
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
}
