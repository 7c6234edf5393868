/*
 * Runs the launch screen and then opens MainActivity. On the first run, or until the user accepts,
 * it shows a privacy agreement dialog. Accepting records the choice, starts analytics, checks
 * runtime permissions, and then shows the splash ad. Later launches go straight to the splash. Ad
 * callbacks and lifecycle methods share the mCanJump gate. That gate decides when the activity may
 * jump, so the jump to MainActivity never starts while this activity is paused.
 */
package com.welrerel.mathematicss.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.zenvivel.privacy.AgreementDialog;
import com.zenvivel.umlibrary.UMPostUtils;
import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.welrerel.mathematicss.R;
import com.welrerel.mathematicss.ui.main.MainActivity;
import com.welrerel.mathematicss.utils.PreferencesUtil;
import com.tools.permissions.library.DOPermissions;

import java.util.List;

public class SplashActivity extends BaseActivity implements DOPermissions.DOPermissionsCallbacks {

    private String[] pers = {};
    private SplashView idoSplash;
    /**
     * jumpWhenCanClick opens MainActivity only when this is true; otherwise it just sets it.
     * onPause clears it, so an ad callback that arrives while paused is deferred until onResume.
     */
    private boolean mCanJump = false;
    private FrameLayout mFrameLayout;
    /**
     * Read from the launching intent and passed unchanged to MainActivity.
     */
    private boolean isResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mFrameLayout = findViewById(R.id.container);
        if(getIntent() != null){
            isResume = getIntent().getBooleanExtra("isResume",false);
        }
        initUserDialog();
    }

    private void checkPermission(){
        // Runtime permission requests exist only from Android 6.0 (API 23). Older versions grant
        // permissions at install, so the splash is shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.getInstance().hasPermission(this, pers)) {
                // Uses request code 11. Both the granted and the denied callback show the splash,
                // so a refusal does not block startup.
                DOPermissions.getInstance().getPermissions(this, "运行程序需要权限", 11, pers);
            } else {
                showSplash();
            }
        } else {
            showSplash();
        }
    }

    /**
     * 初始化开屏广告与用户隐私协议
     */
    private void initUserDialog(){
        // The splash view is built on every launch, even when the dialog comes first, so
        // showSplash later finds it non-null.
        idoSplash = new SplashViewBuilder(SplashActivity.this)
                .setViewGroup(mFrameLayout)
                .setTxNativePosID("YOUR_TX_NATIVE_POS_ID")
                .setTtAppId("YOUR_TT_APP_ID")
                .setTtNativePosID("YOUR_TT_NATIVE_POS_ID")
                .setIsFullShow(true)
                .setDefaultBgRes(R.drawable.zawushe)
                .setCallBack(new SplashCallBack(){
                    @Override
                    public void onSuccess() {
                        // Once onResume has opened the gate, this jumps at once; otherwise it only
                        // opens the gate. onSkip and onClick behave the same way.
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onFailed() {
                        // Opening the gate first makes the following call always jump, rather than
                        // waiting for another event.
                        mCanJump = true;
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onSkip() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClick() {
                        jumpWhenCanClick();
                    }
                }).creat();
        // A missing key counts as true, so the dialog appears on every launch until it is
        // accepted.
        if(PreferencesUtil.INSTANCE.getBoolean("isFirstAgreement", true)){
            String contentStr = "1.友盟+SDK(com.efs、com.umeng):\u5C06收集您的" +
                    "设备信息：（电话权限/Mac地址/MEI/android ID/IDFA/OPENUDID/GUID/SIM卡IMSI/地理位置信息）" +
                    "以及应用安装列表，用于进行统计分析服务，并通过安装列表以及地理位置校准报表数据准确性，" +
                    "提供基础反作弊能力。\n" +
                    "2.存储权限：保存图片功能需要存储权限，如不允许将在具体业务使用时询问。\n" +
                    "3.网络访问权限：用于获取当前网络状态。\n" +
                    "4.获取WiFi状态：用于获取WiFi状态判断网络质量。\n" +
                    "5.剪贴板：用于实现快速兑换优惠券功能，拒绝授权不影响使用.\n" +
                    "6.应用程序列表信息（com.welrerel.mathematicss）：当点击微信支付/登录/扫描二维码时" +
                    "，应用会检索安装列表是否安装了微信。\n";
            AgreementDialog dialog = new AgreementDialog(this,contentStr);
            dialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
                @Override
                public void onOkClick() {
                    // After this is saved, onResume and onPause start forwarding lifecycle events
                    // to UMPostUtils.
                    PreferencesUtil.INSTANCE.saveValue("isFirstAgreement", false);
                    UMPostUtils.INSTANCE.init(SplashActivity.this);
                    checkPermission();
                }

                @Override
                public void onUnOKClick() {

                }
            });
            dialog.show();
        }else{
            showSplash();
        }
    }

    /**
     * Stops the splash from being shown a second time if showSplash is reached again.
     */
    boolean isSplashShown = false;
    /**
     * Reached from several paths: the no-dialog branch, both permission callbacks and older
     * Android. If the view is missing, the gate is opened so the activity moves straight on.
     */
    private void showSplash(){
        if (idoSplash != null) {
            if(!isSplashShown){
                idoSplash.show();
                isSplashShown = true;
            }
        }else{
            mCanJump = true;
            jumpWhenCanClick();
        }
    }

    private void jumpWhenCanClick() {
        if(mCanJump){
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("isResume", isResume);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so pressing Back in MainActivity
            // cannot return here.
            finish();
        }else{
            mCanJump = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is swallowed, so the user cannot leave the splash before the jump.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 啥都不做
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics lifecycle reporting starts only after the agreement has been accepted.
        if(!PreferencesUtil.INSTANCE.getBoolean("isFirstAgreement", true))
            UMPostUtils.INSTANCE.onActivityResume(SplashActivity.this);
        // A callback that arrived while paused left the gate open, so the deferred jump happens
        // here. Afterwards the gate is opened for the next ad callback.
        if (mCanJump) {
            jumpWhenCanClick();
        }
        mCanJump = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(!PreferencesUtil.INSTANCE.getBoolean("isFirstAgreement", true))
            UMPostUtils.INSTANCE.onActivityPause(SplashActivity.this);
        // Closing the gate means the next ad callback only reopens it, instead of starting
        // MainActivity while this activity is in the background.
        mCanJump = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发回 DOPermissions 进行权限处理
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        showSplash();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showSplash();
    }
}
