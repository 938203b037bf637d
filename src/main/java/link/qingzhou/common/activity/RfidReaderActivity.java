/*
 * Collects digits typed by USB keyboard-style readers, one buffer per input device, and on Enter
 * decides whether the buffered number is a temperature or a card code. All key handling runs on
 * key-up; the menu key opens settings, and typing the fixed code opens a hidden quit dialog.
 * Subclasses override the empty hooks to react to settings, temperature and card reads.
 */
package link.qingzhou.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import link.qingzhou.common.AppData;
import link.qingzhou.common.eventbus.EventRfidCodeReaded;

import org.greenrobot.eventbus.EventBus;

public class RfidReaderActivity extends AppCompatActivity {
    private static String MAGIC_CODE = "922019";

    private static final String TAG = "RfidReaderActivity";
    /**
     * Per-device digit buffers keyed by input device id, so two readers typing at once don't mix
     * their digits.
     */
    Map<Integer, StringBuilder> maps = new HashMap<>();

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int dId = keyEvent.getDeviceId();
        // Only the on-screen keyboard keeps normal handling; every other event, including
        // key-down, is consumed by returning true below.
        if (dId == KeyCharacterMap.VIRTUAL_KEYBOARD) {
            return super.dispatchKeyEvent(keyEvent);
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                Log.d(TAG, "RfidReaderActivity");
                onOpenSettings();
            } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                StringBuilder sb = maps.get(dId);
                if (sb != null) {
                    Log.d(TAG, "read code: " + sb.toString() + "length: " + sb.toString().length() + ", device-id: " + dId);
                    // Enter with an empty buffer is ignored.
                    if (sb.toString().length() == 0) {
                        Log.d(TAG, "input nothing, skip");
                    } else if (sb.toString().length() < 5) {//温度
                        try {
                            float temp = Integer.parseInt(sb.toString()) / 10.0f;
                            onUsbTempGuardRead(temp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Five or more digits count as a card code.
                        onRfidRead(sb.toString(), dId);
                    }
                    // Clears the buffer after every Enter, so the next read starts empty.
                    sb.setLength(0);
                }
            } else if (keyEvent.getKeyCode() >= KeyEvent.KEYCODE_0 && keyEvent.getKeyCode() <= KeyEvent.KEYCODE_9) {
                StringBuilder sb = maps.get(dId);
                // The first digit from a device creates its buffer; later digits append.
                if (maps.containsKey(dId)) {
                    sb.append(String.valueOf(keyEvent.getKeyCode() - KeyEvent.KEYCODE_0));
                } else {
                    sb = new StringBuilder(String.valueOf(keyEvent.getKeyCode() - KeyEvent.KEYCODE_0));
                    maps.put(dId, sb);
                }
            }

            StringBuilder buffer = maps.get(dId);
            Log.d(TAG, "sb1:" + (buffer != null ? buffer.toString() : "null"));
            // Checked after every key-up, so the dialog opens as soon as the sixth matching digit
            // arrives; the buffer is not cleared, and a following Enter still passes it on as a
            // card code.
            if (buffer != null && MAGIC_CODE.equals(buffer.toString())) {
                showMagicDialog();
            }
        }
        return true;
    }

    private void showMagicDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"QUIT"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the only item, "QUIT": it broadcasts the quit action and then
                        // exits through the application object.
                        switch (which) {
                            case 0:
                                Intent intent = new Intent("link.qingzhou.action.QUIT");
                                sendBroadcast(intent);
                                Log.d(TAG, "magic dialog: " + "link.qingzhou.action.QUIT");
                                ((AppData)getApplication()).exit();
                                break;
                        }
                    }
                })
                .show();

    }

    protected void onOpenSettings() {
    }

    protected void onUsbTempGuardRead(float temp) {
    }

    /**
     * The default sends the code to EventBus subscribers; the device id is dropped.
     */
    protected void onRfidRead(String code, int did) {
        EventBus.getDefault().post(new EventRfidCodeReaded(code));
    }

    /**
     * Can be called from any thread, because the toast is posted to the UI thread.
     */
    protected void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RfidReaderActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
