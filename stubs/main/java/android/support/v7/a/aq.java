// Stand-in for the ProGuard-renamed android.support.v7.app.NotificationCompat.Builder: the
// framework's android.app.Notification.Builder (targetSdk 23 posts without a channel).
package android.support.v7.a;

import android.app.Notification;
import android.content.Context;

public class aq extends Notification.Builder {

    public aq(Context context) {
        super(context);
    }

    public aq a(int icon) {
        setSmallIcon(icon);
        return this;
    }

    public aq a(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public aq b(CharSequence text) {
        setContentText(text);
        return this;
    }

    public aq b(int argb) {
        setColor(argb);
        return this;
    }

    public Notification a() {
        return build();
    }
}
