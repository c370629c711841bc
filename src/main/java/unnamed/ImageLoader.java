/*
 * Loads bitmaps for listeners and merges concurrent requests for the same image into one network
 * load. Each get hands its work to a thread pool, which posts onStart to the main thread and looks
 * up the cache under a key built from the URL, size and scale type. A cache hit is posted straight
 * back. On a miss, the first caller's BatchedRequest goes into pendingRequests with one request on
 * the queue, and later callers with the same key add their containers to it. The response, handled
 * on the pool, moves the batch to finishedRequests, and after batchResponseDelay ms the main
 * thread removes it and calls back every listener in it; the lock of pendingRequests orders
 * joining a batch against that removal.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageLoader的核心功能
 * 1.获取Bitmap
 * 2.获取Bitmap的过程中将相同URL的多次请求合并为一次(缓存和限流)
 * 3.每次图片返回的时候，如果是多次合并的请求，需要对所有等待的Listener依次回调
 */
public class ImageLoader {

    /**
     * Runs each get's cache lookup and batching, and each network callback, off the caller's
     * thread; the cached pool creates threads on demand and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    //批次回调的延迟ms
    private int batchResponseDelay = 50;
    //正在执行的请求
    private final Map<String, BatchedRequest> pendingRequests =
            Collections.synchronizedMap(new HashMap<String, BatchedRequest>());
    //完成的请求
    private final Map<String, BatchedRequest> finishedRequests =
            Collections.synchronizedMap(new HashMap<String, BatchedRequest>());
    //主线程的Handler
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives one request per cache key that is not already being loaded or delivered; later
     * callers for that key never reach it.
     */
    private final RequestQueue requestQueue;
    private final ImageCache imageCache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        this.requestQueue = queue;
        // A null cache is replaced here so every later getBitmap, putBitmap and getCacheKey call
        // has an object to go to.
        this.imageCache = (imageCache == null) ? new NoImageCache() : imageCache;
    }

    //对外的Image请求Api
    public void get(String requestUrl, ImageListener listener) {
        get(requestUrl, listener, 0, 0);
    }

    /**
     * Supplies CENTER_INSIDE as the scale type; the two-argument form reaches here with 0 for both
     * sizes.
     */
    public void get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
        get(requestUrl, listener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Returns at once: even a cache hit is looked up on a pool thread, so listeners are always
     * called back later through mainHandler, never inside get.
     */
    public void get(final String requestUrl, final ImageListener listener, final int maxWidth, final int maxHeight, final ImageView.ScaleType scaleType) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                executeRequest(requestUrl, listener, maxWidth, maxHeight, scaleType);
            }
        });
    }

    /**
     * Runs on a pool thread. onStart is posted before any result; the main handler runs plain
     * posts in order, and the batch callback is posted later and with a delay, so a listener sees
     * onStart first.
     */
    private void executeRequest(final String requestUrl, final ImageListener listener, final int maxWidth, final int maxHeight, final ImageView.ScaleType scaleType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        final String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
        Bitmap cachedBitmap = imageCache.getBitmap(cacheKey);
        if (cachedBitmap != null) {//有缓存情况处理
            // Cache-hit containers carry no cacheKey or listener because they are never added to a
            // batch.
            final ImageContainer container = new ImageContainer(cachedBitmap, requestUrl, null, null);//此时因为要直接回调给Listener所以imageListener是空的
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // true marks a cache hit; batched delivery passes false.
                    listener.onResponse(container, true);//回调直接发送
                    listener.onComplete();
                }
            });
            // A cache hit never starts or joins a batch.
            return;
        }

        // 没有缓存情况处理
        // create下载的container
        ImageContainer imageContainer = new ImageContainer(null, requestUrl, cacheKey, listener);
        //判断下载容器中是否有相同的请求
        synchronized (pendingRequests) {
            // pendingRequests is a synchronized map, which locks on itself. Holding it here makes
            // the lookup, the join and the put one step against other gets and against the
            // delivery callback that removes finished batches.
            BatchedRequest request = pendingRequests.get(cacheKey);
            // A batch delivered less than batchResponseDelay ms ago is still in finishedRequests. Joining it
            // lets a late caller share that result without a new load.
            if (request == null) {
                request = finishedRequests.get(cacheKey);
            }

            if (request != null) {//添加请求
                request.addContainer(imageContainer);
                return;
            }

            // makeRequest is protected, so a subclass can substitute its own request type here.
            Request<Bitmap> newRequest = makeRequest(requestUrl, maxWidth, maxHeight,
                    scaleType, cacheKey);
            requestQueue.add(newRequest);
            // Put after add but still inside the lock: onSuccess and onError call
            // pendingRequests.remove, which needs the same lock, so even a response that arrives
            // at once waits until the batch is registered.
            pendingRequests.put(cacheKey, new BatchedRequest(newRequest, imageContainer));//新的请求放进等待请求列表
        }
    }

    /**
     * 创建具体的图片Request
     *
     * @param requestUrl requestUrl
     * @param maxWidth   maxWidth
     * @param maxHeight  maxHeight
     * @param scaleType  scaleType
     * @param cacheKey   cacheKey
     * @return 返回创建的Request
     */
    protected Request<Bitmap> makeRequest(String requestUrl, int maxWidth, int maxHeight,
                                          ImageView.ScaleType scaleType, final String cacheKey) {
        // The response listener only hops to the pool, and the batch is found again by the
        // captured cacheKey. The bitmap is decoded as ARGB_4444, two bytes per pixel.
        return new ImageRequest(requestUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onSuccess(final Response<Bitmap> response) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.this.onSuccess(cacheKey, response);
                            }
                        });
                    }

                    @Override
                    public void onError(final Response<Bitmap> response) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.this.onError(cacheKey, response);
                            }
                        });
                    }
                }, maxWidth, maxHeight, scaleType, Bitmap.Config.ARGB_4444);
    }

    /**
     * Runs on a pool thread. The cache is written before the batch leaves pendingRequests, so a
     * get in the gap before deliverBatch finds the bitmap in the cache instead of starting a
     * second load.
     */
    protected void onSuccess(String cacheKey, Response<Bitmap> response) {
        imageCache.putBitmap(cacheKey, response.result);
        // 执行BatchRequest
        BatchedRequest request = pendingRequests.remove(cacheKey);
        if (request != null) {
            // Kept on the batch so delivery can copy it into every waiting container.
            request.bitmap = response.result;
            request.setResponse(response);
            // 将各自request执行
            deliverBatch(cacheKey, request);
        }
    }

    /**
     * Nothing is cached on failure, so a get after this batch is delivered starts a new load. The
     * error and response are kept for every waiting listener's onError.
     */
    protected void onError(String cacheKey, Response<Bitmap> response) {
        BatchedRequest request = pendingRequests.remove(cacheKey);
        if (request != null) {
            request.setError(response.error);
            request.setResponse(response);
            deliverBatch(cacheKey, request);
        }
    }

    /**
     * 图片批次处理回调
     */
    private void deliverBatch(final String cacheKey, final BatchedRequest request) {
        // Kept here until the delayed callback runs, so requests arriving in the meantime can
        // still join. The callback removes it.
        finishedRequests.put(cacheKey, request);
        // Runs on the main thread batchResponseDelay ms after the response was handled.
        Runnable callBack = new Runnable() {
            @Override
            public void run() {
                // Taken out of the map under the lock that get joins batches with, so containers
                // added during the delay are included and none can join once delivery starts.
                BatchedRequest bRequest;
                synchronized (pendingRequests) {
                    bRequest = finishedRequests.remove(cacheKey);
                }
                if (bRequest != null) {
                    // Once the batch is out of both maps no get can find it, so its container list
                    // stops growing before this loop runs.
                    for (ImageContainer container : bRequest.containers) {
                        if (container.listener == null) {
                            continue;
                        }
                        // A null error means success: each container receives the shared bitmap
                        // with isImmediate false. On failure each listener gets the response
                        // through onError, and onComplete follows either way.
                        if (bRequest.getError() == null) {
                            container.bitmap = bRequest.bitmap;
                            container.listener.onResponse(container, false);
                        } else {
                            container.listener.onError(bRequest.getResponse());
                        }
                        container.listener.onComplete();
                    }
                }
            }
        };
        // Delivery waits batchResponseDelay ms (50 by default) and then runs on the main thread.
        mainHandler.postDelayed(callBack, batchResponseDelay);
    }

    /**
     * 获取每次请求的cacheKey
     */
    private String getCacheKey(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        // A cache may supply its own key; a null or empty result falls back to the built-in format
        // below.
        String cacheKey = imageCache.getCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
        if (!TextUtils.isEmpty(cacheKey)) {
            return cacheKey;
        }
        // Size and scale type are part of the key, so the same URL at different sizes is cached
        // and batched separately. For example, "img.png" at 100x50 with CENTER_INSIDE (ordinal 7)
        // gives "#W100#H50#S7img.png".
        return new StringBuilder(requestUrl.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(requestUrl)
                .toString();
    }

    /**
     * 图片批次请求处理，统一处理相同URL的请求
     */
    private static class BatchedRequest {
        /**
         * Set only on success, while error is set only on failure; delivery branches on which of
         * the two is present.
         */
        private Bitmap bitmap;
        private Response<Bitmap> response;
        private NetworkException error;
        /**
         * Holds one container per caller in the batch: the first comes from the constructor, and
         * later ones come from addContainer under the pendingRequests lock.
         */
        private final List<ImageContainer> containers = Collections.synchronizedList(new ArrayList<ImageContainer>());
        private final Request<?> request;

        public BatchedRequest(Request<?> request, ImageContainer container) {
            this.request = request;
            containers.add(container);
        }

        public void setError(NetworkException error) {
            this.error = error;
        }

        public NetworkException getError() {
            return error;
        }

        public Response<Bitmap> getResponse() {
            return response;
        }

        public void setResponse(Response<Bitmap> response) {
            this.response = response;
        }

        /**
         * 添加下载的Container
         *
         * @param container Container
         */
        public void addContainer(ImageContainer container) {
            containers.add(container);
        }
    }

    /**
     * 图片包装的container
     */
    public class ImageContainer {
        /**
         * Null for network loads until delivery copies the batch's bitmap in; set at construction
         * for cache hits.
         */
        private Bitmap bitmap;
        /**
         * Null only for cache-hit containers; delivery skips containers without a listener.
         */
        private final ImageListener listener;
        private final String requestUrl;
        private final String cacheKey;

        public ImageContainer(Bitmap bitmap, String requestUrl, final String cacheKey, final ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * 向外提供Bitmap返回的Listener
     */
    public interface ImageListener extends Response.Listener<Bitmap> {
        /**
         * Called on the main thread, before onResponse or onError.
         */
        void onStart();

        /**
         * isImmediate is true when the bitmap came from the cache and false when it arrives with a
         * batch.
         */
        void onResponse(ImageContainer imageContainer, boolean isImmediate);

        /**
         * Called last, after the bitmap or the error has been delivered.
         */
        void onComplete();
    }

    /**
     * 提供ImageCache的Api访问
     */
    public interface ImageCache {
        /**
         * Queried on every get before any network work; a non-null bitmap ends the request there.
         */
        Bitmap getBitmap(String cacheKey);

        /**
         * Called only after a successful load, with the decoded bitmap, under the same key used
         * for lookup.
         */
        void putBitmap(String cacheKey, Bitmap bitmap);

        /**
         * Returning null or empty keeps the loader's default key format.
         */
        String getCacheKey(String requestUrl, int maxWidth, int maxHeight,
                           ImageView.ScaleType scaleType);
    }
}
