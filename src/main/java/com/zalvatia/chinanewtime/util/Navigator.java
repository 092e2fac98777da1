/*
 * Starts the app's screens with explicit Intents, attaching the extras each screen reads under
 * fixed keys such as "url", "tabArticle", "introduction", "fileExts" and "notice". Each public
 * method builds its Intent and hands it to open. open adds the new-task flag when the context is
 * not an Activity, then calls startActivity. Renaming a key here means changing the screen that
 * reads it.
 */
package com.zalvatia.chinanewtime.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvatia.chinanewtime.module.center.notice.NoticeList;
import com.zalvatia.chinanewtime.module.magazine.MagazineInfo;
import com.zalvatia.chinanewtime.module.tab.ArticleList;
import com.zalvatia.chinanewtime.module.tab.FileExt;
import com.zalvatia.chinanewtime.ui.article.ArticleContentAct;
import com.zalvatia.chinanewtime.ui.info.EditUserInfoAct;
import com.zalvatia.chinanewtime.ui.info.comment.MyCommentAct;
import com.zalvatia.chinanewtime.ui.info.more.UserForgetpsAct;
import com.zalvatia.chinanewtime.ui.info.more.UserModifypsAct;
import com.zalvatia.chinanewtime.ui.info.notice.MyNoticeAct;
import com.zalvatia.chinanewtime.ui.info.notice.MyNoticeDetailAct;
import com.zalvatia.chinanewtime.ui.looking.LookingBackAct;
import com.zalvatia.chinanewtime.ui.magazine.MagazineIntroductionAct;
import com.zalvatia.chinanewtime.ui.magazine.attention.MyAttentionAct;
import com.zalvatia.chinanewtime.ui.magazine.hot.MagazineHotMoreAct;
import com.zalvatia.chinanewtime.ui.pdf.PDFViewAct;
import com.zalvatia.chinanewtime.ui.search.FocusSearchAct;
import com.zalvatia.chinanewtime.ui.setting.About_Act;
import com.zalvatia.chinanewtime.ui.start.AppProtrocolAct;
import com.zalvatia.chinanewtime.ui.start.DisclaimerAct;
import com.zalvatia.chinanewtime.ui.start.UserLoginAct;
import com.zalvatia.chinanewtime.ui.start.UserRegInfoAct;
import com.zalvatia.chinanewtime.ui.web.CommonWebAct;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens, with the extras each screen reads.
 */
public class Navigator {

	public static void openFocusSearch(Context context) {
		open(context, new Intent(context, FocusSearchAct.class));
	}

	public static void openLookingBack(Context context) {
		open(context, new Intent(context, LookingBackAct.class));
	}

	public static void openWebPage(Context context, String url) {
		// CommonWebAct reads this with getStringExtra("url"), so the two keys must stay equal.
		open(context, new Intent(context, CommonWebAct.class).putExtra("url", url));
	}

	public static void openArticle(Context context, ArticleList.Article article) {
		// Only the module.tab Article type is accepted, so CollectionFragment converts its
		// favourites into this type before calling.
		open(context, new Intent(context, ArticleContentAct.class).putExtra("tabArticle", article));
	}

	public static void openMagazineIntroduction(Context context, long periodicalId, String imgUrl,
			int userKeeps, int keepCounts, String description, List<FileExt> navPeriodicals) {
		// The six values travel as one MagazineInfo under the single "introduction" key, not as
		// separate extras.
		MagazineInfo info = new MagazineInfo(periodicalId, imgUrl, userKeeps, keepCounts,
				description, navPeriodicals);
		open(context, new Intent(context, MagazineIntroductionAct.class).putExtra("introduction", info));
	}

	public static void openPdfView(Context context, ArrayList<FileExt> fileExts) {
		// putParcelableArrayListExtra needs an ArrayList of a Parcelable type, so FileExt must be
		// Parcelable; the entries arrive in the caller's list order.
		open(context, new Intent(context, PDFViewAct.class).putParcelableArrayListExtra("fileExts", fileExts));
	}

	public static void openNoticeDetail(Context context, NoticeList.Notice notice) {
		// The whole notice object is passed, so the detail screen needs no further lookup by id to
		// get it.
		open(context, new Intent(context, MyNoticeDetailAct.class).putExtra("notice", notice));
	}

	public static void openMyNotice(Context context) {
		open(context, new Intent(context, MyNoticeAct.class));
	}

	public static void openMyComment(Context context) {
		open(context, new Intent(context, MyCommentAct.class));
	}

	public static void openLogin(Context context) {
		// CollectionFragment calls this from its logged-out error view, passing its activity as
		// the context.
		open(context, new Intent(context, UserLoginAct.class));
	}

	public static void openRegInfo(Context context) {
		open(context, new Intent(context, UserRegInfoAct.class));
	}

	public static void openForgetPassword(Context context) {
		open(context, new Intent(context, UserForgetpsAct.class));
	}

	public static void openModifyPassword(Context context) {
		open(context, new Intent(context, UserModifypsAct.class));
	}

	public static void openEditUserInfo(Context context) {
		open(context, new Intent(context, EditUserInfoAct.class));
	}

	public static void openAppProtocol(Context context) {
		open(context, new Intent(context, AppProtrocolAct.class));
	}

	public static void openDisclaimer(Context context) {
		open(context, new Intent(context, DisclaimerAct.class));
	}

	public static void openAbout(Context context) {
		open(context, new Intent(context, About_Act.class));
	}

	public static void openMyAttention(Context context) {
		open(context, new Intent(context, MyAttentionAct.class));
	}

	public static void openMagazineHotMore(Context context) {
		open(context, new Intent(context, MagazineHotMoreAct.class));
	}

	/**
	 * A context that is not an activity needs a new task to start one.
	 */
	private static void open(Context context, Intent intent) {
		// An Activity context starts the screen in its own task. Any other context, such as the
		// application's, gets FLAG_ACTIVITY_NEW_TASK, since Android refuses startActivity from a
		// non-activity context without it.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
