/*
 * Implements a device settings screen that shows and edits the configuration held by the
 * DeviceConfigV2 singleton and registers or updates the device with a server through HttpWorker.
 * onCreate hides the system bars, lets a subclass set the SettingConfig section flags, binds the
 * fields and wires the location spinner. onResume refills the fields, rebuilds the config and
 * version tables and starts an asynchronous location fetch. Public methods taking a View handle
 * button actions such as pinging servers, loading school info, testing the door GPIO, syncing time
 * and saving; their HttpWorker callbacks reach the screen only through runOnUiThread helpers.
 */
package link.qingzhou.common.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.payload.ValueWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.qingzhou.common.AppData;
import link.qingzhou.common.R;
import link.qingzhou.common.RebootService;
import link.qingzhou.common.config.ConfigUtil;
import link.qingzhou.common.config.DeviceConfigV2;
import link.qingzhou.common.dto.DeviceDo;
import link.qingzhou.common.dto.LocationInfo;
import link.qingzhou.common.dto.SchoolInfo;
import link.qingzhou.common.eventbus.EventRegisteDeviceSuccess;
import link.qingzhou.common.hardware.DoorManager;
import link.qingzhou.common.net.HttpWorker;
import link.qingzhou.common.utils.DateUtil;
import link.qingzhou.common.utils.DeviceUtils;
import link.qingzhou.common.utils.PackageUtil;
import link.qingzhou.common.web.QzVersion;

import org.greenrobot.eventbus.EventBus;

/**
 * Public methods with a single View parameter have the click-handler signature and are never
 * called from inside this class; subclasses can customise through initSettingConfig,
 * testCameraConnect, validConfig and the empty IoT hooks.
 */
public class SettingsActvity extends AppCompatActivity {
    private static final String TAG = "SettingsActvity";
    Spinner locationSpinner;
    /**
     * Holds the LocationInfo list shown by locationSpinner; updateLocations replaces its contents
     * and the selection listener reads items back by position.
     */
    SpinnerAdapter adapter;
    TableLayout tableLayout;

    /**
     * Bound in onCreate, refilled from config on every resume by loadConfigs, and read back as
     * text by saveConfig and the ping methods.
     */
    protected EditText serverEt;
    protected EditText detailEt;
    protected EditText detectServerEt;
    protected EditText similarEt;
    protected EditText schoolIdEt;
    protected EditText cameraIp;
    protected EditText cameraUser;
    protected EditText cameraPw;
    protected EditText cameraPort;
    protected EditText frqEt;
    protected EditText showDurationEt;
    protected EditText doorOpenTimeEt;

    TextView schoolName;

    /**
     * By default only the camera section is visible; a subclass changes these flags in
     * initSettingConfig, which onCreate runs before applying them to the layout.
     */
    protected SettingConfig settingConfig = new SettingConfig();

    /**
     * Plain flag holder; each flag maps to one container in the settings layout, shown when true
     * and gone when false.
     */
    public class SettingConfig {
        public boolean showCamera = true;
        public boolean showLocation = false;
        public boolean showDoor = false;
        public boolean showSetNetwork = false;
        public boolean showExtractServer = false;
    }
    /**
     * Stays null unless a caller sets it, in which case active() does nothing.
     */
    private OpenPadPageListener openPadPageListener;
    public void setOpenPadPageListener(OpenPadPageListener openPadPageListener) {
        this.openPadPageListener = openPadPageListener;
    }

    /**
     * Empty hook, called in onCreate after the window flags and before setContentView, so
     * overrides can adjust settingConfig before its flags are read.
     */
    protected void initSettingConfig() {
    }

    /**
     * Singleton configuration that this screen reads and writes; closeWindow and the saveConfig
     * callbacks fetch it again through DeviceConfigV2.get().
     */
    DeviceConfigV2 deviceConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched first because the spinner listener, onResume and every button handler use this
        // field.
        deviceConfig = DeviceConfigV2.get();
        View decorView = getWindow().getDecorView();
        // The immersive flags combined here only exist from API level 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        initSettingConfig();
        setContentView(R.layout.settings);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        serverEt = findViewById(R.id.server);
        detailEt = findViewById(R.id.detai_server);
        detectServerEt = findViewById(R.id.detectFaceServer);
        schoolIdEt = findViewById(R.id.school_id);
        schoolName = findViewById(R.id.school_name);
        locationSpinner = findViewById(R.id.position);

        // Sections whose flag is false are removed from layout entirely rather than just hidden.
        findViewById(R.id.location_container).setVisibility(settingConfig.showLocation ? View.VISIBLE : View.GONE);
        findViewById(R.id.camera_container).setVisibility(settingConfig.showCamera ? View.VISIBLE : View.GONE);
        findViewById(R.id.door_container).setVisibility(settingConfig.showDoor ? View.VISIBLE : View.GONE);
        findViewById(R.id.set_network).setVisibility(settingConfig.showSetNetwork ? View.VISIBLE : View.GONE);
        findViewById(R.id.extract_server).setVisibility(settingConfig.showExtractServer ? View.VISIBLE : View.GONE);

        cameraIp = findViewById(R.id.cameraIp);
        cameraUser = findViewById(R.id.cameraUser);
        cameraPw = findViewById(R.id.cameraPw);
        cameraPort = findViewById(R.id.cameraPort);
        frqEt = findViewById(R.id.frq);
        similarEt = findViewById(R.id.similar);
        showDurationEt = findViewById(R.id.show_duration);
        doorOpenTimeEt = findViewById(R.id.door_pin);
        TextView view = findViewById(R.id.screen_size);
        DisplayMetrics metric = new DisplayMetrics();
        metric = this.getResources().getDisplayMetrics();
        view.setText(metric.heightPixels + "*" + metric.widthPixels + "@" + metric.densityDpi + "@" + metric.density);

        adapter = new SpinnerAdapter();
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "onItemSelected");
                // The position maps straight into the adapter's list, and the chosen id is written
                // into the device config at once rather than waiting for saveConfig; setSelection
                // calls from updateLocations can also end up here.
                LocationInfo locationInfo = (LocationInfo) adapter.getItem(i);
                deviceConfig.getDevice().setLocationCodeId(locationInfo.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d(TAG, "onNothingSelected");
            }
        });

        locationSpinner.setAdapter(adapter);
        // Empty hook kept at the end of setup so a subclass can start IoT work after the views
        // exist.
        initIot();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadConfigs();
        initConfigTable();
        initVersionTable();
    }
    /**
     * Computes the focused EditText's rectangle from getLocationInWindow plus its size and hides
     * the soft keyboard when the press falls outside it; for a field at left 100 with width 200,
     * right is 300, so a press at raw x 350 hides the keyboard. A null or non-EditText view does
     * nothing, and any exception is only printed.
     */
    public static void hideKeyboard(MotionEvent event, View view, Activity activity) {
        try {
            if (view != null && view instanceof EditText) {
                int[] lo = {0,0};
                view.getLocationInWindow(lo);
                int left = lo[0];
                int top = lo[1];
                int right = left + view.getWidth();
                int bottom = top + view.getHeight();

                //判断当前点击位置是否在EditText之外， 在EditText之外，隐藏输入法
                if (event.getRawX() < left || event.getRawX() > right || event.getY() < top || event.getRawY() > bottom) {
                    IBinder token = view.getWindowToken();
                    //获取输入法管理器
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    //关闭输入法
                    imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked; the event is always passed on to super so the touched
        // view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            hideKeyboard(ev, view, this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fills each field from its config key, turning integer values into text; it ends by starting
     * the school's location fetch, which fills the spinner later through a callback.
     */
    private void loadConfigs() {
        serverEt.setText(deviceConfig.getString("servier"));
        detailEt.setText(deviceConfig.getString("detailServer"));
        detectServerEt.setText(deviceConfig.getString("extractServer"));
        schoolName.setText(ConfigUtil.getSchoolName());
        schoolIdEt.setText(String.valueOf(ConfigUtil.getSchoolId()));
        cameraIp.setText(deviceConfig.getString("cameraIp"));
        cameraPort.setText(String.valueOf(deviceConfig.getInt("cameraPort")));
        cameraUser.setText(deviceConfig.getString("cameraUser"));
        cameraPw.setText(deviceConfig.getString("cameraPw"));
        similarEt.setText(String.valueOf(deviceConfig.getInt("faceSimilar")));
        showDurationEt.setText(String.valueOf(deviceConfig.getInt("showFaceTime")));

        loadLocation(ConfigUtil.getSchoolId());
    }

    /**
     * Returns early on a null or empty list without clearing, so rows from an earlier resume stay.
     * Otherwise each installed app gets a header row with its name followed by one key and value
     * row per serialized property.
     */
    private void initVersionTable() {
        List<QzVersion> list = PackageUtil.getInstalledQzAppVers(this);
        if (list == null || list.size() <= 0) return;
        TableLayout tableLayout = findViewById(R.id.versionTable);
        tableLayout.removeAllViews();
        for (QzVersion qzVersion : list) {
            TableRow tableRow0 = new TableRow(this);
            tableRow0.setBackgroundColor(0xFF0D0D0D);
            TextView tvHeader = new TextView(this);
            tvHeader.setTextColor(0xFF888888);
            tvHeader.setText(qzVersion.getAppName());
            tableRow0.addView(tvHeader);
            tableLayout.addView(tableRow0);


            // Round-tripping through JSON lets the loop walk every property of QzVersion by name
            // without listing fields here.
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(qzVersion));
            for (String key : jsonObject.keySet()) {

                String value = jsonObject.getString(key);

                // webVersion holds a nested QzVersion as JSON and is shown as version:buildTime;
                // if parsing gives null, the raw string is kept. arcVersion passes through
                // unchanged, appName is skipped because it is already the header, and packageName
                // and version get Chinese labels.
                if (key.equals("webVersion")) {
                    QzVersion version = JSON.parseObject(value, QzVersion.class);
                    if (version != null)  {
                        value = version.version+":"+version.buildTime;
                    }

                } else if (key.equals("arcVersion")) {

                } else if (key.equals("appName")) {
                  continue;
                } else if (key.equals("packageName")) {
                    key = "软件包";
                } else if (key.equals("version")) {
                    key = "版本" ;
                }

                TableRow tableRow = new TableRow(this);
                TextView tv = new TextView(this);
                tv.setText(key+" : ");
                tv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                TextView tv1 = new TextView(this);
                tv1.setSingleLine(false);
                tv1.setText(value);

                tableRow.addView(tv);
                tableRow.addView(tv1);
                tableLayout.addView(tableRow);
            }
        }
        tableLayout.postInvalidate();
    }

    /**
     * Lists every config entry plus the device mac and ip, one row per key in sorted order, after
     * clearing rows from the previous resume.
     */
    private void initConfigTable() {
        tableLayout = findViewById(R.id.configTable);
        tableLayout.removeAllViews();

        Map<String, ValueWrapper> config = deviceConfig.getAll();
        // mac and ip are put into the map returned by getAll so they appear in the table like
        // config keys.
        config.put("mac", new ValueWrapper(DeviceUtils.getMac()));
        config.put("ip", new ValueWrapper(DeviceUtils.getActiveIpAddress(this)));
        List<String> keys = new ArrayList<>(config.keySet());
        // Plain String ordering is case sensitive, so uppercase keys come before lowercase ones;
        // cameraIp sorts before cameraPort, which sorts before ip and mac.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        for (String key : keys) {
            ValueWrapper value = config.get(key);
            // Null wrappers are skipped, while a wrapper holding null is shown as an empty value.
            if (value == null) continue;
            TableRow tableRow = new TableRow(this);
            TextView tv = new TextView(this);
            tv.setText(key + " : " );
            tv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            TextView tv1 = new TextView(this);

            String valueStr = "";
            if (value != null && value.getValue() != null) {
                valueStr = value.getValue().toString();
            }
            tv1.setText(valueStr);
            tableRow.addView(tv);
            tableRow.addView(tv1);
            tableLayout.addView(tableRow);
        }

        tableLayout.postInvalidate();
    }

    /**
     * The screen can only be left this way once isValidConfig accepts the current config;
     * otherwise a toast reports incomplete configuration and the screen stays.
     */
    public void closeWindow(View view) {
        if (DeviceConfigV2.get().isValidConfig()) {

            finish();
        } else {
            showToast("配置不完整");
        }
    }

    /**
     * The typed address is stored under the key servier only after a successful ping; on failure
     * the config keeps its old value and a dialog says so.
     */
    public void pingServer(View view) {
        final String sever = serverEt.getText().toString();

        HttpWorker.getInstance().pingServer(sever, new HttpWorker.HttpCallback(){
            @Override
            public void onFailure(int errCode, String msg) {
                super.onFailure(errCode, msg);
                showNormalDialog("服务器不可用");
            }

            @Override
            public void onSuccess(String responseData) {
                deviceConfig.setConfig("servier", sever);
                showNormalDialog("服务器可用");
            }
        });
    }

    /**
     * Same flow as pingServer, but a successful address is stored under detailServer.
     */
    public void pingDetailServer(View view) {
        final String sever = detailEt.getText().toString();

        HttpWorker.getInstance().pingServer(sever, new HttpWorker.HttpCallback(){
            @Override
            public void onFailure(int errCode, String msg) {
                super.onFailure(errCode, msg);
                showNormalDialog("服务器不可用");
            }

            @Override
            public void onSuccess(String responseData) {
                deviceConfig.setConfig("detailServer", sever);
                showNormalDialog("服务器可用");
            }
        });
    }

    /**
     * Same flow as pingServer, but a successful address is stored under extractServer.
     */
    public void pingDetectServer(View view) {
        final String sever = detectServerEt.getText().toString();

        HttpWorker.getInstance().pingServer(sever, new HttpWorker.HttpCallback(){
            @Override
            public void onFailure(int errCode, String msg) {
                super.onFailure(errCode, msg);
                showNormalDialog("服务器不可用");
            }

            @Override
            public void onSuccess(String responseData) {
                deviceConfig.setConfig("extractServer", sever);
                showNormalDialog("服务器可用");
            }
        });
    }

    /**
     * Posts to the UI thread so HttpWorker callbacks can call it.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SettingsActvity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Integer.valueOf throws on empty or non-numeric input, which the catch turns into a toast
     * before any request is sent.
     */
    public void loadSchoolInfo(View v) {
        String schoolIdStr = schoolIdEt.getText().toString();
        try {
            int schoolId = Integer.valueOf(schoolIdStr);
            HttpWorker.getInstance().loadSchoolInfo(schoolId, new HttpWorker.HttpCallback() {
                @Override
                public void onFailure(int errCode, String msg) {
                    showToast("获取学校信息失败！");
                }

                @Override
                public void onSuccess(String responseData) {
                    SchoolInfo schoolInfo = JSON.parseObject(responseData, SchoolInfo.class);
                    // The parsed info is stored even when parsing gives null; only the displayed
                    // name update is skipped in that case.
                    deviceConfig.setSchoolInfo(schoolInfo);

                    if (schoolInfo != null) {
                        updateSchoolName(schoolInfo.getDeptName());
                    }
                    // Locations are reloaded for the newly entered school id so the spinner
                    // matches the new school.
                    loadLocation(schoolId);
                }
            });
        } catch (Exception e) {
            showToast("输入有误");
        }
    }

    /**
     * A null or empty response list leaves the spinner showing its previous locations; failures
     * only show a toast.
     */
    private void loadLocation(int schoolId) {
        HttpWorker.getInstance().loadLocations(schoolId, new HttpWorker.HttpCallback() {
            @Override
            public void onFailure(int errCode, String msg) {
                showToast("获取locationId失败！");
            }

            @Override
            public void onSuccess(String responseData) {
                List<LocationInfo> list = JSON.parseArray(responseData, LocationInfo.class);
                if (list != null && list.size() > 0) {
                    updateLocations(list);
                }
            }
        });
    }

    /**
     * Runs on the UI thread because it is called from an HttpWorker callback.
     */
    private void updateSchoolName(final String schoolName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("", "updateSchoolName");
                SettingsActvity.this.schoolName.setText(schoolName);
            }
        });
    }

    /**
     * The GPIO is initialised before the duration is parsed, so it runs even when the input is
     * invalid. The door is then opened on the configured gpioPin for the typed duration.
     */
    public void testGpio(View view) {
        DoorManager.getInstance().initDoorGpio(null);
        try {
            int time = Integer.valueOf(doorOpenTimeEt.getText().toString());
            DoorManager.getInstance().open(deviceConfig.getInt("gpioPin"), time);
        } catch (NumberFormatException e) {
            showToast("输入有误");
        }
    }

    /**
     * A failed request is only logged and the user gets no message.
     */
    public void syncTime(View view) {
        HttpWorker.getInstance().syncTime(new HttpWorker.HttpCallback() {
            @Override
            public void onFailure(int errCode, String msg) {
                Log.d(TAG, "sync time fail");
            }

            @Override
            public void onSuccess(String responseData) {
                // The body is parsed as a long and treated by Date as milliseconds since the epoch
                // before it is applied as system time.
                long time = Long.valueOf(responseData);
                Log.d(TAG, "sync time to: " + new Date(time));
                DateUtil.setSystemTime(SettingsActvity.this, time);
            }
        });
    }

    /**
     * Opens an activity in another package by explicit class name; if it cannot be started, the
     * exception becomes a toast.
     */
    public void setNetwork(View view) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.iotlauncher","com.android.iotlauncher.DefaultIoTLauncher");
            startActivity(intent);
        } catch (Exception e) {
            showToast("操作不支持！");
        }
    }

    /**
     * Asks the reboot service to restart with the reason "click".
     */
    public void test(View view) {
        RebootService.getInstance().reboot("click");
    }

    /**
     * Keeps its own copy of the locations, so later changes to the caller's list do not affect the
     * spinner.
     */
    class SpinnerAdapter extends BaseAdapter {
        List<LocationInfo> locations = new ArrayList<>();

        /**
         * Clears before adding so old locations never mix with new ones, then notifies the spinner
         * to redraw.
         */
        public void setData(List<LocationInfo> list) {
            locations.clear();
            locations.addAll(list);
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return locations.size();
        }

        @Override
        public Object getItem(int i) {
            return locations.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so callers must use the position, as the selection listener
            // does.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Recycles the row view when given one; each row is a bare TextView showing the
            // location description.
            if (convertView == null) {
                convertView = new TextView(SettingsActvity.this);
            }
            ((TextView)convertView).setText(((LocationInfo)getItem(i)).getDescription());
            return convertView;
        }
    }

    /**
     * Swaps the adapter data on the UI thread and selects the entry whose id equals the device's
     * location id. The loop has no break, so with several matches the last one is selected, and
     * with none the spinner keeps its default selection.
     */
    private void updateLocations(final List<LocationInfo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setData(list);
                if (list.size() > 0) {
                    for (int i =0;i<list.size();i++) {
                        if (list.get(i).getId() ==
                                deviceConfig.getDevice().getLocationId()) {
                            SettingsActvity.this.locationSpinner.setSelection(i);
                        }
                    }
                }
            }
        });
    }
    /**
     * Hands control to the registered listener; nothing happens if none is set.
     */
    public void active(View v) {
        if (openPadPageListener != null) {
            openPadPageListener.onOpenPadPage();
        }
    }

    /**
     * Collects the fields into a map, applies it to deviceConfig, builds a DeviceDo from that
     * config and device details, and sends it to the server. The numeric fields are parsed before
     * anything is applied, so bad input leaves the config unchanged.
     */
    public void saveConfig(View v) {
        Log.d(TAG, "start saveConfig");
        Map<String, ValueWrapper> configs = new HashMap<>();
        configs.put("servier", new ValueWrapper(serverEt.getText().toString()));

        configs.put("detailServer", new ValueWrapper(detailEt.getText().toString()));
        configs.put("extractServer", new ValueWrapper(detectServerEt.getText().toString()));
        configs.put("cameraIp", new ValueWrapper(cameraIp.getText().toString()));
        configs.put("cameraUser", new ValueWrapper(cameraUser.getText().toString()));
        configs.put("cameraPw", new ValueWrapper(cameraPw.getText().toString()));
        // Port, similarity and duration must be integers. Integer.valueOf throws
        // NumberFormatException on empty or non-numeric text, which is shown as a toast and stops the save.
        try {
            configs.put("cameraPort", new ValueWrapper(Integer.valueOf(cameraPort.getText().toString())));
            configs.put("faceSimilar", new ValueWrapper(Integer.valueOf(similarEt.getText().toString())));
            configs.put("showFaceTime", new ValueWrapper(Integer.valueOf(showDurationEt.getText().toString())));
        } catch (NumberFormatException e) {
            showToast("输入有误");
            return;
        }

        // A device id of 0 means the device is not registered yet, so the request registers it;
        // any other id updates the existing device. The callback reuses this value to choose its
        // messages.
        int deviceId = ConfigUtil.getDeviceId();

        DeviceDo dd = new DeviceDo();
        if (deviceId != 0) {
            dd.setId(deviceId);
        }

        // The typed values are applied before the location check below, so they stay in
        // deviceConfig even when the upload is skipped.
        deviceConfig.setConfig(configs);
        dd.setBasePackageVersion(PackageUtil.getVersionName(this));
        dd.setBasePackageName(this.getPackageName());
        // The config is serialised after setConfig so the upload carries the values just entered.
        dd.setConfig(deviceConfig.jsonString());
        dd.setInstallTime(new Date());
        dd.setIp(DeviceUtils.getActiveIpAddress(this));
        dd.setMac(DeviceUtils.getMac());
        dd.setSn(DeviceUtils.getSn());
        dd.setManufacture(Build.MANUFACTURER);
        dd.setModel(Build.MODEL);
        dd.setLocationCodeId(deviceConfig.getDevice().getLocationId());

        // Without a location id the device is not sent to the server and only a toast is shown.
        if (deviceConfig.getDevice().getLocationId() == 0) {
            showToast("没有配置位置信息");
            return;
        }

        HttpWorker.getInstance().updateDeviceInfo(ConfigUtil.getSchoolId(), dd, new HttpWorker.HttpCallback(){
            @Override
            public void onFailure(int errCode, String msg) {
                super.onFailure(errCode, msg);
                if (deviceId != 0) {
                    showToast("设备更新配置失败:"+msg);
                } else {
                    showToast("设备注册失败: " + msg);
                }
            }

            @Override
            public void onSuccess(String responseData) {
                Log.d(TAG, "responseData: " + responseData);
                if (deviceId != 0) {
                    showToast("设备更新配置成功, 重启后生效。");
                    // Both branches reload config from the cloud after success; the toasts say the
                    // change takes effect after a restart.
                    DeviceConfigV2.get().loadConfigFromCloud(SettingsActvity.this);
                } else {
                    showToast("设备注册成功，重启后生效。");
                    DeviceConfigV2.get().loadConfigFromCloud(SettingsActvity.this);
                    // Only a first registration posts this event, so subscribers react to new
                    // devices and not to updates.
                    EventBus.getDefault().post(new EventRegisteDeviceSuccess());
                }
            }
        });

    }

    /**
     * Broadcasts the quit action with an extra intent flag and then asks the AppData application
     * object to exit.
     */
    public void quitApp(View v) {
        Intent qvLaunch = new Intent("link.qingzhou.action.QUIT");
        qvLaunch.addFlags(16777216);
        sendBroadcast(qvLaunch);
        Log.d(TAG, "responseData: " + "link.qingzhou.action.QUIT");
        ((AppData) this.getApplication()).exit();
    }

    /**
     * clearApplicationUserData needs API level 19 and erases this app's data; older systems only
     * get a toast.
     */
    public void resetDevice(View v) {
        if (Build.VERSION_CODES.KITKAT <= android.os.Build.VERSION.SDK_INT) {
            ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
        } else {
            showToast("暂不支持");
        }
    }

    /**
     * Skips the dialog when the activity is finishing, since a callback may arrive after the user
     * has left the screen.
     */
    protected void showNormalDialog(final String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!SettingsActvity.this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActvity.this);
                    builder.setTitle("提示");
                    builder.setMessage(msg);
                    //显示弹出框
                    builder.show();
                }
            }
        });
    }

    /**
     * Delegates to testCameraConnect so subclasses can supply a real connection test.
     */
    public void connectCamera(View v) {
        testCameraConnect();
    }

    /**
     * Default only shows a toast saying the test is not configured.
     */
    public void testCameraConnect() {
        showToast("测试未配置");
    }

    /**
     * Default accepts every name.
     */
    protected boolean validConfig(String name) {
        return true;
    }

    /**
     * Empty handler left for subclasses.
     */
    public void testIot(View view) {
    }

    /**
     * Empty hook called at the end of onCreate.
     */
    private void initIot() {
    }

}
