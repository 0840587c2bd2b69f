// Stand-in for Cocos2d-x's Cocos2dxActivity: the engine is not here; a plain Activity.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * A plain Activity here, unlike Cocos2d-x's, which sets up the engine's GL view.
 */
public class Cocos2dxActivity extends Activity {
}
