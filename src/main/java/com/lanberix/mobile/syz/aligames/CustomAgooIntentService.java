/*
 * Empty subclass that takes on AgooIntentService's behaviour unchanged for this app package.
 */
package com.lanberix.mobile.syz.aligames;

import com.r2.diablo.base.cloudmessage.AgooIntentService;

public class CustomAgooIntentService extends AgooIntentService {
}
