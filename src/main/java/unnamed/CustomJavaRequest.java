/*
 * Builds the report payload for crashes of the custom Java type. The base class's payload comes
 * first, then one extra-parameters block is appended holding the global settings, the stored
 * device id and the description from info.
 */
package unnamed;

import android.content.Context;

@Deprecated
class CustomJavaRequest extends BaseRequest {

    CustomJavaRequest(Context context, ReportSender sender,
                      ReportConfig config) {
        super(CrashType.CUSTOM_JAVA, context, sender, config);
    }

    @Override
    public RequestPayload buildPayload(RequestPayload original) {
        RequestPayload payload = super.buildPayload(original);

        ExtraParams extra = ExtraParams.create(context);
        extra.add(AppGlobals.getInstance().getSettings());
        extra.add(AppGlobals.getDatabase().getDeviceId());
        extra.setDescription(info.getDescription());

        payload.add(extra);

        return payload;
    }

}
