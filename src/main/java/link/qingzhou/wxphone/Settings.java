/*
 * Configures the shared settings screen for the phone build: it hides camera selection, the door
 * relay and network settings, and shows location settings. Its open-pad-page action starts
 * ActiveActivity.
 */
package link.qingzhou.wxphone;

import android.content.Intent;
import android.os.Bundle;

import link.qingzhou.common.activity.OpenPadPageListener;
import link.qingzhou.common.activity.SettingsActvity;

public class Settings extends SettingsActvity implements OpenPadPageListener {
    @Override
    protected void initSettingConfig() {
        // 手机端版本
        // 隐藏摄像头选择
        settingConfig.showCamera = false;
        // 显示定位设置
        settingConfig.showLocation = true;
        // 隐藏门禁继电器
        settingConfig.showDoor = false;
        // 隐藏网络设置
        settingConfig.showSetNetwork = false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen after super.onCreate so the base screen can call onOpenPadPage.
        super.setOpenPadPageListener(this);
    }

    @Override
    public void onOpenPadPage() {
        startActivity(new Intent(this, ActiveActivity.class));

    }
}
