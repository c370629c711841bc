// Stand-in for the downloader SDK's local download service: a task with its listener groups,
// callback objects and actions, held in memory.
package unnamed;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.u786;
import com.ss.android.socialbase.downloader.downloader.u790;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class LocalDownloadService {
    private final DownloadTask task;
    private final Map<ListenerType, SparseArray<DownloadListener>> listeners = new EnumMap<>(ListenerType.class);
    private final List<LocalTaskAction> actions = new ArrayList<>();
    private u786 valueSource;
    private u790 progressProvider;
    private LocalNotifier notifier;
    private LocalPredicate predicate;
    private LocalFlag flag;
    private LocalErrorReporter errorReporter;
    private LocalJsonConfig jsonConfig;
    private LocalForbiddenChecker forbiddenChecker;
    private LocalLimitChecker limitChecker;
    private LocalUriProvider uriProvider;

    public LocalDownloadService(DownloadTask task) {
        this.task = task;
        for (ListenerType type : ListenerType.values()) {
            listeners.put(type, new SparseArray<>());
        }
    }

    public DownloadTask getTask() { return task; }

    /** The first listener of the group, or null. */
    public DownloadListener getListener(ListenerType type) {
        SparseArray<DownloadListener> group = listeners.get(type);
        return group.size() > 0 ? group.valueAt(0) : null;
    }

    public int getListenerCount(ListenerType type) { return listeners.get(type).size(); }

    public DownloadListener getListenerAt(ListenerType type, int index) {
        SparseArray<DownloadListener> group = listeners.get(type);
        return index >= 0 && index < group.size() ? group.valueAt(index) : null;
    }

    public void putMainListener(int id, DownloadListener listener) { listeners.get(ListenerType.MAIN).put(id, listener); }

    public void putSubListener(int id, DownloadListener listener) { listeners.get(ListenerType.SUB).put(id, listener); }

    public void putNotificationListener(int id, DownloadListener listener) { listeners.get(ListenerType.NOTIFICATION).put(id, listener); }

    /** Replaces the whole group. */
    public void setListeners(SparseArray<DownloadListener> group, ListenerType type) { listeners.put(type, group); }

    public List<LocalTaskAction> getActions() { return actions; }

    public LocalTaskAction getAction(int index) { return actions.get(index); }

    public void addAction(LocalTaskAction action) { actions.add(action); }

    public u786 getValueSource() { return valueSource; }
    public u790 getProgressProvider() { return progressProvider; }
    public LocalNotifier getNotifier() { return notifier; }
    public LocalPredicate getPredicate() { return predicate; }
    public LocalFlag getFlag() { return flag; }
    public LocalErrorReporter getErrorReporter() { return errorReporter; }
    public LocalJsonConfig getJsonConfig() { return jsonConfig; }
    public LocalForbiddenChecker getForbiddenChecker() { return forbiddenChecker; }
    public LocalLimitChecker getLimitChecker() { return limitChecker; }
    public LocalUriProvider getUriProvider() { return uriProvider; }

    public LocalDownloadService setValueSource(u786 v) { valueSource = v; return this; }
    public LocalDownloadService setProgressProvider(u790 v) { progressProvider = v; return this; }
    public LocalDownloadService setNotifier(LocalNotifier v) { notifier = v; return this; }
    public LocalDownloadService setPredicate(LocalPredicate v) { predicate = v; return this; }
    public LocalDownloadService setFlag(LocalFlag v) { flag = v; return this; }
    public LocalDownloadService setErrorReporter(LocalErrorReporter v) { errorReporter = v; return this; }
    public LocalDownloadService setJsonConfig(LocalJsonConfig v) { jsonConfig = v; return this; }
    public LocalDownloadService setForbiddenChecker(LocalForbiddenChecker v) { forbiddenChecker = v; return this; }
    public LocalDownloadService setLimitChecker(LocalLimitChecker v) { limitChecker = v; return this; }
    public LocalDownloadService setUriProvider(LocalUriProvider v) { uriProvider = v; return this; }
}
