/*
 * Adds nothing to BaseDelegate; it only gives it another type name.
 */
package com.zalvatia.chinanewtime.ui.base;

import com.zalvatia.chinanewtime.third.framework.base.BaseDelegate;

public class LegacyBaseView extends BaseDelegate {
}
