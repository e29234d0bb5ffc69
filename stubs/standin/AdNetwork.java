package standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xm.ark.adcore.core.IAdListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad networks and the SDK's ad-position configuration, which cannot be had here.
 * A position's sources are added with {@link #addSource}; loading a source answers on the main thread
 * with its eCPM, or with a no-fill failure when it does not fill; playing a source reports a rewarded
 * video's events (video finished, reward earned, closed) over a few seconds.
 */
public final class AdNetwork {
    public static final long VIDEO_MILLIS = 5000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, List<Source>> POSITIONS = new HashMap<>();
    private static final Map<String, Source> SOURCES = new HashMap<>();

    private AdNetwork() {
    }

    public interface LoadCallback {
        void onLoaded(double ecpm);

        void onFailed(String message);
    }

    public static final class Source {
        public final String id;
        public final int weight;
        final double ecpm;
        final boolean fills;

        Source(String id, int weight, double ecpm, boolean fills) {
            this.id = id;
            this.weight = weight;
            this.ecpm = ecpm;
            this.fills = fills;
        }
    }

    public static synchronized void addSource(String adPosId, String sourceId, int weight, double ecpm, boolean fills) {
        Source source = new Source(sourceId, weight, ecpm, fills);
        SOURCES.put(sourceId, source);
        if (!POSITIONS.containsKey(adPosId)) {
            POSITIONS.put(adPosId, new ArrayList<>());
        }
        POSITIONS.get(adPosId).add(source);
    }

    public static synchronized List<Source> sourcesOf(String adPosId) {
        List<Source> sources = POSITIONS.get(adPosId);
        return sources == null ? new ArrayList<>() : new ArrayList<>(sources);
    }

    public static void load(String sourceId, LoadCallback callback) {
        Source source;
        synchronized (AdNetwork.class) {
            source = SOURCES.get(sourceId);
        }
        MAIN.post(() -> {
            if (source != null && source.fills) {
                callback.onLoaded(source.ecpm);
            } else {
                callback.onFailed("no fill: " + sourceId);
            }
        });
    }

    public static void play(Activity activity, String sourceId, IAdListener2 listener) {
        if (listener == null) {
            return;
        }
        MAIN.postDelayed(listener::onVideoFinish, VIDEO_MILLIS);
        MAIN.postDelayed(listener::onRewardFinish, VIDEO_MILLIS);
        MAIN.postDelayed(listener::onAdClosed, VIDEO_MILLIS + 1000L);
    }
}
