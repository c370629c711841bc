package unnamed;

/**
 * 拦截器接口
 */
public interface Interceptor {
    /**
     * 拦截请求并处理
     * @param request 请求对象
     * @return 网络响应对象
     * @throws NetworkException 网络异常
     */
    NetworkResponse intercept(Request<?> request) throws NetworkException;
}
