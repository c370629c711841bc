/* Stand-in for the crash-report SDK's base report request (the SDK is not served by Maven). */
package unnamed;

import android.content.Context;

public class BaseRequest {
    protected Context context;
    protected ReportConfig info;

    public BaseRequest(CrashType type, Context context, ReportSender sender, ReportConfig config) {
        this.context = context;
        this.info = config;
    }

    public RequestPayload buildPayload(RequestPayload original) {
        return original;
    }
}
