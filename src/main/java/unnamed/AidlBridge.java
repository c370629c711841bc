/*
 * Converts download-service objects and their callbacks between in-process interfaces and AIDL
 * Binder stubs, in both directions, so one download's configuration can cross a process boundary.
 * Each toRemote method wraps a local object in a Stub whose methods call straight into it. Each
 * toLocal method wraps a remote interface in a local object whose calls go over Binder, catch
 * RemoteException, log it and return a fixed fallback. toRemoteService and toLocalService handle a
 * whole LocalDownloadService by calling the per-type converters for every component, listener
 * group and action. Every converter returns null for null input, so absent components stay absent
 * after a round trip, and the only shared state is a main-thread Handler used by listener
 * wrappers.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.u786;
import com.ss.android.socialbase.downloader.downloader.u790;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AidlBridge {
    /**
     * Bound to the main looper when the class loads. Every Runnable posted here runs on the main
     * thread in the order it was posted, and the call that posted it returns without waiting for
     * it to run.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each getter of the returned stub converts its component afresh on every call, so repeated
     * calls hand out new wrapper objects around the same local component rather than a cached one.
     */
    public static RemoteDownloadService toRemoteService(final LocalDownloadService localService) {
        if (localService == null) {
            return null;
        }
        return new RemoteDownloadService.Stub() {
            @Override
            public DownloadTask getTask() {
                return localService.getTask();
            }

            @Override
            public RemoteValueSource getValueSource() {
                // Null stays null here because toRemoteValueSource returns null for a missing
                // source.
                return AidlBridge.toRemoteValueSource(localService.getValueSource());
            }

            @Override
            public RemoteDownloadListener getListener(int type) {
                // The int type is used twice: TaskIds.fromIndex turns it into the group key, and
                // comparing it with the SUB ordinal picks the dispatch mode. SUB listeners are
                // then called on the calling thread, while MAIN, NOTIFICATION and any other index
                // are posted to the main thread.
                return AidlBridge.toRemoteListener(localService.getListener(TaskIds.fromIndex(type)), type != ListenerType.SUB.ordinal());
            }

            @Override
            public int getListenerCount(int type) {
                // The count uses the same group mapping as getListenerAt, so indexes 0 to count -
                // 1 are the ones putListeners asks for there.
                return localService.getListenerCount(TaskIds.fromIndex(type));
            }

            @Override
            public RemoteDownloadListener getListenerAt(int groupIndex, int index) {
                // Same dispatch rule as getListener, decided by the group index; index only picks
                // a position within that group.
                return AidlBridge.toRemoteListener(localService.getListenerAt(TaskIds.fromIndex(groupIndex), index), groupIndex != ListenerType.SUB.ordinal());
            }

            @Override
            public RemoteNotifier getNotifier() {
                return AidlBridge.toRemoteNotifier(localService.getNotifier());
            }

            @Override
            public RemotePredicate getPredicate() {
                return AidlBridge.toRemotePredicate(localService.getPredicate());
            }

            @Override
            public RemoteFlag getFlag() {
                return AidlBridge.toRemoteFlag(localService.getFlag());
            }

            @Override
            public RemoteErrorReporter getErrorReporter() {
                return AidlBridge.toRemoteErrorReporter(localService.getErrorReporter());
            }

            @Override
            public RemoteJsonConfig getJsonConfig() {
                return AidlBridge.toRemoteJsonConfig(localService.getJsonConfig());
            }

            @Override
            public RemoteForbiddenChecker getForbiddenChecker() {
                return AidlBridge.toRemoteForbiddenChecker(localService.getForbiddenChecker());
            }

            @Override
            public RemoteProgressProvider getProgressProvider() {
                return AidlBridge.toRemoteProgressProvider(localService.getProgressProvider());
            }

            @Override
            public RemoteLimitChecker getLimitChecker() {
                return AidlBridge.toRemoteLimitChecker(localService.getLimitChecker());
            }

            @Override
            public RemoteUriProvider getUriProvider() {
                return AidlBridge.toRemoteUriProvider(localService.getUriProvider());
            }

            @Override
            public int getActionCount() {
                // The count comes from the full action list while getAction reads by position;
                // addActions on the receiving side loops from 0 up to this count and asks for each
                // index.
                return localService.getActions().size();
            }

            @Override
            public RemoteTaskAction getAction(int index) {
                // The index is handed to getAction unchanged, and a null action there becomes a
                // null stub, which addActions skips.
                return AidlBridge.toRemoteTaskAction(localService.getAction(index));
            }
        };
    }

    // When postToMain is set, callbacks are dispatched on the main thread.
    public static RemoteDownloadListener toRemoteListener(final DownloadListener listener, final boolean postToMain) {
        // A null listener gives a null stub, which toLocalService checks for before registering
        // anything.
        if (listener == null) {
            return null;
        }
        return new RemoteDownloadListener.Stub() {
            @Override
            public int getId() {
                // The id is the wrapped listener's hashCode, not the stub's. Separate stubs around
                // one listener therefore report the same id, and putListeners uses it as the
                // SparseArray key.
                return listener.hashCode();
            }

            @Override
            public void onStart(final DownloadTask task) {
                // Posting makes delivery asynchronous: the Runnable captures the task reference
                // and the listener sees it only when the main loop reaches it, after this method
                // has returned to its caller.
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(task);
                        }
                    });
                } else {
                    // Without posting, the listener runs synchronously on the thread that
                    // delivered the call, and any exception it throws propagates out of this
                    // method.
                    listener.onStart(task);
                }
            }

            @Override
            public void onPause(final DownloadTask task) {
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPause(task);
                        }
                    });
                } else {
                    listener.onPause(task);
                }
            }

            @Override
            public void onProgress(final DownloadTask task) {
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(task);
                        }
                    });
                } else {
                    listener.onProgress(task);
                }
            }

            @Override
            public void onComplete(final DownloadTask task) {
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(task);
                        }
                    });
                } else {
                    listener.onComplete(task);
                }
            }

            @Override
            public void onRetry(final DownloadTask task) {
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRetry(task);
                        }
                    });
                } else {
                    listener.onRetry(task);
                }
            }

            @Override
            public void onError(final DownloadTask task, final DownloadException e) {
                // The exception is captured together with the task, so both reach the listener
                // unchanged whichever dispatch mode applies.
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(task, e);
                        }
                    });
                } else {
                    listener.onError(task, e);
                }
            }

            @Override
            public void onCancel(final DownloadTask task) {
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancel(task);
                        }
                    });
                } else {
                    listener.onCancel(task);
                }
            }

            @Override
            public void onWait(final DownloadTask task) {
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWait(task);
                        }
                    });
                } else {
                    listener.onWait(task);
                }
            }

            @Override
            public void onResume(final DownloadTask task) {
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResume(task);
                        }
                    });
                } else {
                    listener.onResume(task);
                }
            }

            @Override
            public void onWarning(final DownloadTask task, final DownloadException e) {
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWarning(task, e);
                        }
                    });
                } else {
                    listener.onWarning(task, e);
                }
            }

            @Override
            public void onFailure(final DownloadTask task, final DownloadException e) {
                if (postToMain) {
                    AidlBridge.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(task, e);
                        }
                    });
                } else {
                    listener.onFailure(task, e);
                }
            }

            @Override
            public void onRemove(final DownloadTask task) {
                // Only the DownloadListenerEx subtype has onRemove. For a plain DownloadListener
                // the event is dropped silently in either dispatch mode.
                if (listener instanceof DownloadListenerEx) {
                    if (postToMain) {
                        AidlBridge.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((DownloadListenerEx) listener).onRemove(task);
                            }
                        });
                    } else {
                        ((DownloadListenerEx) listener).onRemove(task);
                    }
                }
            }
        };
    }

    /**
     * Every callback on the returned listener becomes a Binder call. A failed call, for example to
     * a process that has died, is logged and swallowed, so the local caller never sees the
     * failure.
     */
    public static DownloadListener toLocalListener(final RemoteDownloadListener remote) {
        if (remote == null) {
            return null;
        }
        // Returning the Ex subtype keeps onRemove through a round trip, because toRemoteListener
        // forwards onRemove only to that subtype.
        return new DownloadListenerEx() {
            @Override
            public void onRemove(DownloadTask task) {
                try {
                    remote.onRemove(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(DownloadTask task) {
                try {
                    remote.onStart(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause(DownloadTask task) {
                try {
                    remote.onPause(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(DownloadTask task) {
                try {
                    remote.onProgress(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete(DownloadTask task) {
                try {
                    remote.onComplete(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(DownloadTask task) {
                try {
                    remote.onRetry(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(DownloadTask task, DownloadException e) {
                try {
                    // The DownloadException goes across with the task. The catch variable has a
                    // different name because the parameter e is already in scope.
                    remote.onError(task, e);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onCancel(DownloadTask task) {
                try {
                    remote.onCancel(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWait(DownloadTask task) {
                try {
                    remote.onWait(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResume(DownloadTask task) {
                try {
                    remote.onResume(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWarning(DownloadTask task, DownloadException e) {
                try {
                    remote.onWarning(task, e);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(DownloadTask task, DownloadException e) {
                try {
                    remote.onFailure(task, e);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        };
    }

    /**
     * All three calls are forwarded unchanged; the int event code and the two strings are passed
     * on without checks.
     */
    public static RemoteNotifier toRemoteNotifier(final LocalNotifier localNotifier) {
        if (localNotifier == null) {
            return null;
        }
        return new RemoteNotifier.Stub() {
            @Override
            public void onEvent(int i, DownloadTask task, String location, String error) {
                // Runs on whichever thread delivers the Binder call; no main-thread posting
                // happens here, unlike the listener stubs.
                localNotifier.onEvent(i, task, location, error);
            }

            @Override
            public boolean confirm(boolean onWifi) {
                return localNotifier.confirm(onWifi);
            }

            @Override
            public String getLabel() {
                return localNotifier.getLabel();
            }
        };
    }

    /**
     * Each method of the returned notifier turns a Binder failure into a neutral result: nothing
     * for onEvent, false for confirm and null for getLabel.
     */
    public static LocalNotifier toLocalNotifier(final RemoteNotifier remote) {
        if (remote == null) {
            return null;
        }
        return new LocalNotifier() {
            @Override
            public void onEvent(int i, DownloadTask task, String location, String error) {
                try {
                    remote.onEvent(i, task, location, error);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean confirm(boolean onWifi) {
                try {
                    // A failed call yields false, so an unreachable remote counts as not
                    // confirmed.
                    return remote.confirm(onWifi);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public String getLabel() {
                try {
                    return remote.getLabel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    /**
     * If the remote side cannot be reached, canStart, canPause and canCancel all return false, so
     * a lost connection denies the operation.
     */
    public static LocalPredicate toLocalPredicate(final RemotePredicate remote) {
        if (remote == null) {
            return null;
        }
        return new LocalPredicate() {
            @Override
            public boolean canStart(DownloadTask task) {
                try {
                    return remote.canStart(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean canPause(DownloadTask task) {
                try {
                    return remote.canPause(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean canCancel(DownloadTask task) {
                try {
                    return remote.canCancel(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    /**
     * Each check passes straight through.
     */
    public static RemotePredicate toRemotePredicate(final LocalPredicate predicate) {
        if (predicate == null) {
            return null;
        }
        return new RemotePredicate.Stub() {
            @Override
            public boolean canStart(DownloadTask task) {
                return predicate.canStart(task);
            }

            @Override
            public boolean canPause(DownloadTask task) {
                return predicate.canPause(task);
            }

            @Override
            public boolean canCancel(DownloadTask task) {
                return predicate.canCancel(task);
            }
        };
    }

    /**
     * The Stub passes id and index in the same order to the wrapped object's ֏ method and returns
     * its long result unchanged.
     */
    public static RemoteProgressProvider toRemoteProgressProvider(final u790 progressProvider) {
        if (progressProvider == null) {
            return null;
        }
        return new RemoteProgressProvider.Stub() {
            @Override
            public long getProgress(int id, int index) {
                return progressProvider.֏(id, index);
            }
        };
    }

    /**
     * The returned object reports progress by asking the remote side for every read.
     */
    public static u790 toLocalProgressProvider(final RemoteProgressProvider remote) {
        if (remote == null) {
            return null;
        }
        return new u790() {
            @Override
            public long ֏(int id, int index) {
                try {
                    return remote.getProgress(id, index);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // On failure the progress reads as 0L, which the caller cannot tell apart from
                    // a real zero.
                    return 0L;
                }
            }
        };
    }

    /**
     * The checker receives a callback that lives on the other side. It is wrapped as a local
     * callback before being passed on, so calls the local checker makes on it travel back over
     * Binder.
     */
    public static RemoteForbiddenChecker toRemoteForbiddenChecker(final LocalForbiddenChecker forbiddenChecker) {
        if (forbiddenChecker == null) {
            return null;
        }
        return new RemoteForbiddenChecker.Stub() {
            @Override
            public boolean check(IDownloadForbiddenCallback callback) {
                return forbiddenChecker.check(AidlBridge.toLocalForbiddenCallback(callback));
            }
        };
    }

    /**
     * This mirrors toRemoteForbiddenChecker. The local callback is turned into a Stub before the
     * call so the remote checker can call back into this process, and a failed check returns
     * false.
     */
    public static LocalForbiddenChecker toLocalForbiddenChecker(final RemoteForbiddenChecker remote) {
        if (remote == null) {
            return null;
        }
        return new LocalForbiddenChecker() {
            @Override
            public boolean check(LocalForbiddenCallback callback) {
                try {
                    return remote.check(AidlBridge.toRemoteForbiddenCallback(callback));
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    /**
     * The url and checker strings are forwarded as given, and the Uri comes back from the local
     * provider unchanged.
     */
    public static RemoteUriProvider toRemoteUriProvider(final LocalUriProvider uriProvider) {
        if (uriProvider == null) {
            return null;
        }
        return new RemoteUriProvider.Stub() {
            @Override
            public Uri getUri(String url, String checker) {
                return uriProvider.getUri(url, checker);
            }
        };
    }

    public static LocalUriProvider toLocalUriProvider(final RemoteUriProvider remote) {
        if (remote == null) {
            return null;
        }
        return new LocalUriProvider() {
            @Override
            public Uri getUri(String url, String checker) {
                try {
                    return remote.getUri(url, checker);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed call gives a null Uri, the same result as a provider that has none.
                    return null;
                }
            }
        };
    }

    /**
     * Of the two calls, onForbiddenUrls loses a failure silently and isForbidden reports false, so
     * an unreachable callback reads as not forbidden.
     */
    public static LocalForbiddenCallback toLocalForbiddenCallback(final IDownloadForbiddenCallback callback) {
        if (callback == null) {
            return null;
        }
        return new LocalForbiddenCallback() {
            @Override
            public void onForbiddenUrls(List<String> urls) {
                try {
                    callback.onForbiddenUrls(urls);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isForbidden() {
                try {
                    return callback.isForbidden();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    /**
     * The Stub hands the url list to the local callback as it arrives.
     */
    public static IDownloadForbiddenCallback toRemoteForbiddenCallback(final LocalForbiddenCallback callback) {
        if (callback == null) {
            return null;
        }
        return new IDownloadForbiddenCallback.Stub() {
            @Override
            public void onForbiddenUrls(List<String> urls) {
                callback.onForbiddenUrls(urls);
            }

            @Override
            public boolean isForbidden() {
                return callback.isForbidden();
            }
        };
    }

    /**
     * The limit check's runnable crosses the same way as the forbidden callback: it is wrapped as
     * a local runnable so that running it calls back to the side that supplied it.
     */
    public static RemoteLimitChecker toRemoteLimitChecker(final LocalLimitChecker limitChecker) {
        if (limitChecker == null) {
            return null;
        }
        return new RemoteLimitChecker.Stub() {
            @Override
            public boolean check(long arg0, long arg1, RemoteRunnable checker) {
                return limitChecker.check(arg0, arg1, AidlBridge.toLocalRunnable(checker));
            }
        };
    }

    /**
     * The local runnable becomes a RemoteRunnable stub before the call so the remote checker can
     * run it in this process. A failed check returns false.
     */
    public static LocalLimitChecker toLocalLimitChecker(final RemoteLimitChecker remote) {
        if (remote == null) {
            return null;
        }
        return new LocalLimitChecker() {
            @Override
            public boolean check(long arg0, long arg1, LocalRunnable checker) {
                try {
                    return remote.check(arg0, arg1, AidlBridge.toRemoteRunnable(checker));
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    /**
     * A failed run is logged and swallowed, so the caller cannot tell whether the remote code ran.
     */
    public static LocalRunnable toLocalRunnable(final RemoteRunnable remote) {
        if (remote == null) {
            return null;
        }
        return new LocalRunnable() {
            @Override
            public void run() {
                try {
                    remote.run();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * run executes synchronously on the thread that delivers the Binder call.
     */
    public static RemoteRunnable toRemoteRunnable(final LocalRunnable runnable) {
        if (runnable == null) {
            return null;
        }
        return new RemoteRunnable.Stub() {
            @Override
            public void run() {
                runnable.run();
            }
        };
    }

    /**
     * The task, exception and int code pass to the local reporter unchanged.
     */
    public static RemoteErrorReporter toRemoteErrorReporter(final LocalErrorReporter errorReporter) {
        if (errorReporter == null) {
            return null;
        }
        return new RemoteErrorReporter.Stub() {
            @Override
            public void report(DownloadTask task, DownloadException e, int i) {
                errorReporter.report(task, e, i);
            }
        };
    }

    public static LocalErrorReporter toLocalErrorReporter(final RemoteErrorReporter remote) {
        if (remote == null) {
            return null;
        }
        return new LocalErrorReporter() {
            @Override
            public void report(DownloadTask task, DownloadException e, int i) {
                // A null task is dropped before any Binder call, so the remote reporter never gets
                // a report without a task; the exception itself may still be null.
                if (task == null) {
                    return;
                }
                try {
                    remote.report(task, e, i);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        };
    }

    /**
     * The remote interface carries JSON as a String, and update here parses it back into a
     * JSONObject for the local config.
     */
    public static RemoteJsonConfig toRemoteJsonConfig(final LocalJsonConfig jsonConfig) {
        if (jsonConfig == null) {
            return null;
        }
        return new RemoteJsonConfig.Stub() {
            @Override
            public void update(String json) {
                // Null or empty text leaves the config untouched. Malformed text throws before
                // update is called, so the exception is logged and the config never sees a partial
                // object.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    jsonConfig.update(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getJson() {
                return jsonConfig.getJson();
            }

            @Override
            public int[] getKeys() {
                // Keys exist only on the LocalJsonConfigEx subtype; any other config reports null.
                if (jsonConfig instanceof LocalJsonConfigEx) {
                    return ((LocalJsonConfigEx) jsonConfig).getKeys();
                }
                return null;
            }
        };
    }

    public static LocalJsonConfig toLocalJsonConfig(final RemoteJsonConfig remote) {
        if (remote == null) {
            return null;
        }
        // Returning the Ex subtype keeps getKeys reachable locally after a round trip, since
        // toRemoteJsonConfig forwards it only for that subtype.
        return new LocalJsonConfigEx() {
            @Override
            public void update(JSONObject json) {
                if (json == null) {
                    return;
                }
                try {
                    // The object is sent as its toString text; for example {"a":1} crosses as that
                    // string and the stub on the other side parses it again.
                    remote.update(json.toString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getJson() {
                try {
                    return remote.getJson();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed read returns an empty string rather than null, while getKeys below
                    // returns null on failure.
                    return "";
                }
            }

            @Override
            public int[] getKeys() {
                try {
                    return remote.getKeys();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
    }

    /**
     * The Stub forwards the long position to the wrapped object's ֏ method and returns its int
     * result unchanged.
     */
    public static RemoteValueSource toRemoteValueSource(final u786 valueSource) {
        if (valueSource == null) {
            return null;
        }
        return new RemoteValueSource.Stub() {
            @Override
            public int compute(long position) {
                return valueSource.֏(position);
            }
        };
    }

    public static u786 toLocalValueSource(final RemoteValueSource remote) {
        if (remote == null) {
            return null;
        }
        return new u786() {
            @Override
            public int ֏(long position) {
                try {
                    return remote.compute(position);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed call returns 0, the same as a genuine zero result.
                    return 0;
                }
            }
        };
    }

    public static RemoteFlag toRemoteFlag(final LocalFlag flag) {
        if (flag == null) {
            return null;
        }
        // The check is answered by the local flag on the thread that delivers the Binder call.
        return new RemoteFlag.Stub() {
            @Override
            public boolean check() {
                return flag.check();
            }
        };
    }

    public static LocalFlag toLocalFlag(final RemoteFlag flag) {
        if (flag == null) {
            return null;
        }
        return new LocalFlag() {
            @Override
            public boolean check() {
                try {
                    return flag.check();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed call reads as false.
                    return false;
                }
            }
        };
    }

    /**
     * Both int arguments pass through in the same order.
     */
    public static RemoteIntCallback toRemoteIntCallback(final LocalIntCallback local) {
        if (local == null) {
            return null;
        }
        return new RemoteIntCallback.Stub() {
            @Override
            public void accept(int arg0, int arg1) {
                local.accept(arg0, arg1);
            }
        };
    }

    public static LocalIntCallback toLocalIntCallback(final RemoteIntCallback remote) {
        if (remote == null) {
            return null;
        }
        return new LocalIntCallback() {
            @Override
            public void accept(int arg0, int arg1) {
                // A failed delivery is logged and dropped, so the caller cannot tell whether the
                // value arrived.
                try {
                    remote.accept(arg0, arg1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Rebuilds a local service by pulling every component across Binder. A RemoteException at any
     * step discards the partly built service and returns null, so callers get either a complete
     * copy or nothing.
     */
    public static LocalDownloadService toLocalService(RemoteDownloadService remote) {
        if (remote == null) {
            return null;
        }
        try {
            // The task is fetched first because the constructor needs it. The setter chain then
            // attaches every other component and passes null wherever the remote side has none.
            LocalDownloadService localService = new LocalDownloadService(remote.getTask());
            localService.setValueSource(toLocalValueSource(remote.getValueSource())).setNotifier(toLocalNotifier(remote.getNotifier())).setFlag(toLocalFlag(remote.getFlag())).setErrorReporter(toLocalErrorReporter(remote.getErrorReporter())).setJsonConfig(toLocalJsonConfig(remote.getJsonConfig())).setForbiddenChecker(toLocalForbiddenChecker(remote.getForbiddenChecker())).setLimitChecker(toLocalLimitChecker(remote.getLimitChecker())).setUriProvider(toLocalUriProvider(remote.getUriProvider())).setPredicate(toLocalPredicate(remote.getPredicate())).setProgressProvider(toLocalProgressProvider(remote.getProgressProvider()));
            // The single main, sub and notification listeners are keyed by the proxy's hashCode,
            // while the grouped listeners below are keyed by getId, the hashCode of the listener
            // on the remote side.
            RemoteDownloadListener mainListener = remote.getListener(ListenerType.MAIN.ordinal());
            if (mainListener != null) {
                // Events sent to this wrapper go back over Binder, and the remote stub then
                // applies its own main-thread rule for the group.
                localService.putMainListener(mainListener.hashCode(), toLocalListener(mainListener));
            }
            RemoteDownloadListener subListener = remote.getListener(ListenerType.SUB.ordinal());
            if (subListener != null) {
                localService.putSubListener(subListener.hashCode(), toLocalListener(subListener));
            }
            RemoteDownloadListener notificationListener = remote.getListener(ListenerType.NOTIFICATION.ordinal());
            if (notificationListener != null) {
                localService.putNotificationListener(notificationListener.hashCode(), toLocalListener(notificationListener));
            }
            // The groups are copied after the single listeners, in MAIN, SUB, NOTIFICATION order,
            // each with its own count and index calls.
            putListeners(localService, remote, ListenerType.MAIN);
            putListeners(localService, remote, ListenerType.SUB);
            putListeners(localService, remote, ListenerType.NOTIFICATION);
            // Actions are copied last, so a failure while reading them still discards the whole
            // service.
            addActions(localService, remote);
            return localService;
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Collects one group into a SparseArray keyed by getId and skips null entries.
     * getListenerCount is asked again at every loop test, which costs one Binder call per step.
     * Entries that share an id collapse to the later one: if indexes 0 and 2 wrap the same
     * listener, both report one id and only the wrapper from index 2 stays.
     */
    private static void putListeners(LocalDownloadService localService, RemoteDownloadService remote, ListenerType type) throws RemoteException {
        SparseArray<DownloadListener> listeners = new SparseArray<>();
        for (int i = 0; i < remote.getListenerCount(type.ordinal()); i++) {
            RemoteDownloadListener listener = remote.getListenerAt(type.ordinal(), i);
            if (listener != null) {
                listeners.put(listener.getId(), toLocalListener(listener));
            }
        }
        // A group with no listeners still reaches setListeners, as an empty array.
        localService.setListeners(listeners, type);
    }

    /**
     * Null actions are skipped, and the rest are added in their remote order; the action count is
     * asked again at every loop test.
     */
    private static void addActions(LocalDownloadService localService, RemoteDownloadService remote) throws RemoteException {
        for (int i = 0; i < remote.getActionCount(); i++) {
            RemoteTaskAction action = remote.getAction(i);
            if (action != null) {
                localService.addAction(toLocalTaskAction(action));
            }
        }
    }

    /**
     * execute and check handle a Binder failure differently: execute turns it into an exception,
     * while check returns false.
     */
    public static LocalTaskAction toLocalTaskAction(final RemoteTaskAction remote) {
        if (remote == null) {
            return null;
        }
        return new LocalTaskAction() {
            @Override
            public void execute(DownloadTask task) throws DownloadException {
                try {
                    remote.execute(task);
                } catch (RemoteException e) {
                    // A Binder failure during execute surfaces as a DownloadException with code
                    // 1008 and the original cause, so local callers handle it like any other
                    // execution error.
                    throw new DownloadException(1008, e);
                }
            }

            @Override
            public boolean check(DownloadTask task) {
                try {
                    return remote.check(task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    /**
     * check is forwarded directly; execute needs the exception handling below.
     */
    public static RemoteTaskAction toRemoteTaskAction(final LocalTaskAction localTaskAction) {
        if (localTaskAction == null) {
            return null;
        }
        return new RemoteTaskAction.Stub() {
            @Override
            public void execute(DownloadTask task) {
                try {
                    localTaskAction.execute(task);
                } catch (DownloadException e) {
                    // DownloadException is checked and this stub method declares none, so it is
                    // rethrown unchecked with the original as its cause; Binder can write an
                    // IllegalArgumentException back to a caller in another process.
                    throw new IllegalArgumentException(e);
                }
            }

            @Override
            public boolean check(DownloadTask task) {
                // The result comes back from the local action unchanged.
                return localTaskAction.check(task);
            }
        };
    }
}
