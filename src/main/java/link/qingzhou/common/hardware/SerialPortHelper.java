/*
 * Lazily created singleton that opens one serial port. It logs each received byte chunk as hex and
 * hands it to the reader processor given at init.
 */
package link.qingzhou.common.hardware;

import android.util.Log;

import link.qingzhou.common.utils.StringUtils;

import tp.xmaihh.serialport.SerialHelper;
import tp.xmaihh.serialport.bean.ComBean;

public class SerialPortHelper  {

    private String TAG ="SerialPortHelper";

    private SerialHelper serialHelper;

    private static SerialPortHelper instances;

    public static SerialPortHelper get(){
        if (null==instances){
            instances=new SerialPortHelper();
        }
        return instances;
    }

    private IComReaderProcessor comReaderProcessor = null;

    public void init(String deviceAddress,int baudRate,IComReaderProcessor comReaderProcessor) {
        Log.d(TAG,"初始化串口，device:"+deviceAddress);
        Log.d(TAG,"初始化串口，rate:"+baudRate);
        // Each init builds a new SerialHelper; the callback reads the processor field when data
        // arrives, not when the helper is built.
        serialHelper = new SerialHelper(deviceAddress, baudRate) {
            @Override
            protected void onDataReceived(ComBean comBean) {
                String s = StringUtils.byteHexToSting(comBean.bRec);
                int recLen = comBean.bRec.length;

                Log.d(TAG,"HEX:"+s);
                // Data arriving before the processor is stored is logged and then dropped.
                if (null!=SerialPortHelper.this.comReaderProcessor){
                    SerialPortHelper.this.comReaderProcessor.process(comBean.bRec, recLen);
                }
            }
        };

        // An open failure is only logged, and the processor is still stored afterwards.
        try {
            serialHelper.open();
        } catch (Exception ex) {
            Log.e(TAG,"init: fail",ex );
        }
        this.comReaderProcessor = comReaderProcessor;
        Log.i(TAG, "init: 串口初始化完成");
    }


}
