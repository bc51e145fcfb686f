/*
 * Callback that KeplerLifecycleManager invokes with an activity and a bundle describing its
 * lifecycle stage.
 */
package com.valsaro.beishop.bdbase.utils.jd;

import android.app.Activity;
import android.os.Bundle;

public interface  ActivityLifecyle {

    void onStageChanged(Activity activity, Bundle stage);

}
