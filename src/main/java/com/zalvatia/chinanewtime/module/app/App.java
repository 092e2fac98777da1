/*
 * Sets up process-wide state at startup and keeps it in static fields for the rest of the app.
 * onCreate stores the main-thread handler and the application context, and registers
 * LifecycleTracker so that currentActivity follows the foreground activity. It then reads package
 * and device data in every process, but runs the rest of the setup only in the process named after
 * the package: logging, the HTTP client, modules and the saved login. Login state is kept in the
 * "sUid" setting and in the static userId and isLoggedIn fields. restoreLoginState, login and
 * logout each update both and post an MT_App_Login event carrying the new flag.
 */
package com.zalvatia.chinanewtime.module.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zalvatia.chinanewtime.module.network.Modules;
import com.zalvatia.chinanewtime.module.network.HttpClient;
import com.zalvatia.chinanewtime.third.event.EventBus;
import com.zalvatia.chinanewtime.third.event.EventMessage;
import com.zalvatia.chinanewtime.third.event.EventType;
import com.zalvatia.chinanewtime.third.log.FileLogger;
import com.zalvatia.chinanewtime.third.log.LogUtil;
import com.zalvatia.chinanewtime.third.util.DeviceInfo;
import com.zalvatia.chinanewtime.third.util.HashUtil;
import com.zalvatia.chinanewtime.third.util.ProcessUtil;
import com.zalvatia.chinanewtime.ui.start.AppSplash;
import com.zalvatia.chinanewtime.util.ChannelUtil;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class App extends Application {

	public static Handler mainHandler = null;
	public static Context appContext = null;
	public static Context currentActivity = null;
	public static boolean isLoggedIn = false;
	public static int statusBarHeight = 70;
	public static int deviceHash = 0;
	public static long userId = 0;

	private String channel;
	private LifecycleTracker lifecycleTracker = new LifecycleTracker();

	private static int versionCode = 0;
	private String versionName = "";
	private String packageName = "";
	private String deviceId = "";
	private String subscriberId = "";
	private String simOperator = "";
	private String deviceInfo = "";
	private boolean deviceCheckPassed = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics must be set before initMainProcess, because loadPackageInfo reads
		// appContext.
		mainHandler = new Handler(Looper.getMainLooper());
		appContext = getApplicationContext();
		registerActivityLifecycleCallbacks(lifecycleTracker);
		initMainProcess();
	}

	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex loads the secondary dex files here, before onCreate runs, so classes in them
		// can be loaded during startup.
		MultiDex.install(base);
		super.attachBaseContext(base);
	}

	public static Context getAppContext() {
		// Returns the tracked activity while one exists and the application context otherwise, so
		// callers get an Activity context whenever one is alive.
		return currentActivity == null ? appContext : currentActivity;
	}

	/**
	 * packageName is filled in by loadPackageInfo and then compared with the name of the current
	 * process. If the package lookup failed, packageName stays "" and no process runs the setup
	 * below.
	 */
	private void initMainProcess() {
		loadPackageInfo();
		// Only init in the main process
		String processName = ProcessUtil.getProcessName(this, android.os.Process.myPid());
		if (processName != null && processName.equals(packageName)) {
			LogUtil.init("");
			HttpClient.getInstance().init(appContext);
			Modules.initModules(0);
			restoreLoginState();
		}
	}

	private void restoreLoginState() {
		// Only a uid above 0 counts as logged in; the default 0 or a negative stored value means
		// logged out.
		userId = Modules.getSettings().getLong("sUid", 0L);
		if (userId > 0) {
			isLoggedIn = true;
		} else {
			isLoggedIn = false;
		}
		EventMessage message = new EventMessage();
		message.setValue(isLoggedIn);
		EventBus.getInstance().postEvent(EventType.MT_App_Login, message);
	}

	public static void logout() {
		// Writing 0 makes restoreLoginState report logged out on the next start.
		Modules.getSettings().setLong("sUid", 0L);
		userId = 0;
		isLoggedIn = false;
		EventMessage message = new EventMessage();
		message.setValue(isLoggedIn);
		EventBus.getInstance().postEvent(EventType.MT_App_Login, message);
	}

	public static void login(long uid) {
		// A uid of 0 or below is still stored, but it leaves isLoggedIn false.
		Modules.getSettings().setLong("sUid", uid);
		userId = uid;
		if (userId > 0) {
			isLoggedIn = true;
		} else {
			isLoggedIn = false;
		}
		EventMessage message = new EventMessage();
		message.setValue(isLoggedIn);
		EventBus.getInstance().postEvent(EventType.MT_App_Login, message);
	}

	@Override
	public void onTerminate() {
		unregisterActivityLifecycleCallbacks(lifecycleTracker);
		super.onTerminate();
	}

	/**
	 * Fills in the version, package name, channel and phone identifiers, starts analytics with
	 * that channel, then derives deviceHash from deviceInfo plus deviceId. It reads appContext, so
	 * it must run after onCreate has set it.
	 */
	public void loadPackageInfo() {
		Context context = appContext;

		PackageManager pm = context.getPackageManager();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// NameNotFoundException and the SecurityException of the phone ids (Android 10 and later
		// refuse them to ordinary apps) are caught here. Any other exception leaves onCreate.
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
			packageName = pi.packageName;
			channel = ChannelUtil.getChannel(appContext, "cnt_xiaomi");
			MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(appContext,
					"YOUR_UMENG_APP_KEY", channel);
			MobclickAgent.startWithConfigure(config);
			deviceInfo = DeviceInfo.getInfo();
			deviceId = tm.getDeviceId();
			subscriberId = tm.getSubscriberId();
			simOperator = tm.getSimOperator();
			// getSubscriberId can return null, and only that value is turned into ""; deviceId and
			// simOperator are kept exactly as returned.
			subscriberId = subscriberId == null ? "" : subscriberId;
		} catch (PackageManager.NameNotFoundException | SecurityException e) {
			e.printStackTrace();
		}
		// If the lookup failed, the hash uses whatever deviceInfo and deviceId held.
		deviceHash = HashUtil.hash(deviceInfo + deviceId);
		deviceCheckPassed = FileLogger.isDebugBuild(context);
	}

	/**
	 * A cached value of 0 or below counts as not yet measured. In that case the width of the
	 * default display is stored, and every later call returns the stored value.
	 */
	public static int getScreenWidth() {
		// Cached on AppSplash once measured
		if (AppSplash.cachedScreenWidth <= 0) {
			WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			AppSplash.cachedScreenWidth = metrics.widthPixels;
		}
		return AppSplash.cachedScreenWidth;
	}

	/**
	 * Measures the height the same way getScreenWidth measures the width, using the same cache
	 * rule.
	 */
	public static int getScreenHeight() {
		if (AppSplash.cachedScreenHeight <= 0) {
			WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			AppSplash.cachedScreenHeight = metrics.heightPixels;
		}
		return AppSplash.cachedScreenHeight;
	}

	public static int getVersionCode() {
		return versionCode;
	}

	/**
	 * 跟踪当前Activity：currentActivity指向当前（已恢复的）Activity，它销毁时清空
	 */
	static class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// Setting the field on creation as well as on resume makes the activity available
			// through getAppContext while its own onCreate runs.
			currentActivity = activity;
		}

		@Override
		public void onActivityResumed(Activity activity) {
			currentActivity = activity;
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// The field is cleared only if the destroyed activity is still the tracked one.
			// Destroying a background activity therefore keeps the reference to the one in front.
			if (currentActivity == activity) {
				currentActivity = null;
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
