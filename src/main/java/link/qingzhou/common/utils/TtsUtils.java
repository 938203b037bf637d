package link.qingzhou.common.utils;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

/**
 * Speaks the page's texts one after another through the system's text-to-speech engine; texts
 * given before the engine is ready are spoken once it is.
 */
public class TtsUtils implements TextToSpeech.OnInitListener {
    private static TtsUtils instance;
    private final TextToSpeech tts;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;

    private TtsUtils() {
        tts = new TextToSpeech(DeviceUtils.getContext(), this);
    }

    public static synchronized TtsUtils get() {
        if (instance == null) {
            instance = new TtsUtils();
        }
        return instance;
    }

    public synchronized void speakAdd(String text) {
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        } else {
            pending.add(text);
        }
    }

    @Override
    public synchronized void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            for (String text : pending) {
                tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
            }
        }
        pending.clear();
    }
}
