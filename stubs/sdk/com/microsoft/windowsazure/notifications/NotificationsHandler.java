// Stand-in for Azure's notifications handler base class: receives each push message.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public abstract class NotificationsHandler {

    public abstract void onReceive(Context context, Bundle bundle);
}
