/*
 * Shows one content page in a WebView and drives its page scripts from Java. setTag takes an
 * HtmlLoader, derives the page name and directory from the view id, and registers the imageViewer
 * and androidObj JavaScript bridges. Gaining focus asks the page's image script to load large
 * images once markReady has run, and losing focus cancels the page's downloads. Both directions
 * schedule a delayed play or pause through MediaPlayTask. Every script goes through loadUrl as a
 * javascript: URL, which does nothing after destroy. The font size index is static, shared by all
 * instances and persisted in the textSize preferences.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.PageLoadManager;
import cn.brarolor.publisher.common.loader.HtmlLoader;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.module.htmlviewer.activity.PageContentActivity;
import cn.brarolor.publisher.module.htmlviewer.component.pagecontainer.PageContainer;
import cn.brarolor.publisher.module.htmlviewer.jsinterface.ImageCollectionViewer;
import cn.brarolor.publisher.module.htmlviewer.jsinterface.BrarolorJsInterface;

import java.io.File;
import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public final class HtmlWebView extends WebView {

    /**
     * Shared by every instance; -1 means not yet read from the textSize preferences, 0 means
     * default size and no script.
     */
    private static int fontSizeIndex = -1;
    String currentCommand;// 最近一次下达给页内音视频的命令（play/pause），尚未下达时为null
    boolean ready;// 标记是否已初始化完成，若为true，焦点变化自动调js加载当前页内大图
    /**
     * Set by destroy; loadUrl and MediaPlayTask check it, so no script reaches a destroyed view.
     */
    boolean destroyed;
    private BrarolorJsInterface jsInterface;
    private ImageCollectionViewer imageViewer;
    /**
     * Null until setTag receives an HtmlLoader; buildImageLoadScript lists the imgs folder under
     * it.
     */
    private String baseDir;
    private String pageName;

    // ======================================================================================
    // ================================ 构造函数-public =====================================
    // ======================================================================================

    public HtmlWebView(Context context) {
        super(context);

        WebSettings settings = getSettings();

        // JavaScript must stay on, since every feature here injects javascript: URLs or relies on
        // the registered bridges.
        settings.setJavaScriptEnabled(true);
        this.setWebChromeClient(new FullscreenChromeClient());
        this.setWebViewClient(new HtmlWebViewClient());
        settings.setPluginState(WebSettings.PluginState.ON);
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.setBackgroundColor(Color.WHITE);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 总是从网络上获取数据
    }

    // ======================================================================================
    // ================================ 辅助方法 ============================================
    // ======================================================================================

    static String buildMediaScript(String command, String tagName) {
        // Builds JS that runs media.<command>() on every element with tag `tagName`, then rewinds it
        // to 0. Elements whose readyState is 0 are skipped. `tagName` prefixes the variable name, so
        // the audio and video scripts can be concatenated without clashing. For example, "audio"
        // declares audiomedias.
        StringBuilder script = new StringBuilder();
        script.append("if(media.readyState){");
        script.append("\tmedia.").append(command).append("();");
        script.append("\tmedia.currentTime=0; }");
        String commandScript = script.toString();
        script = new StringBuilder("var ");
        script.append(tagName).append("medias = document.getElementsByTagName('").append(tagName).append("');");
        script.append("\tfor(var i = 0; i < ").append(tagName).append("medias.length; i++){");
        script.append("\t\tvar media = ").append(tagName).append("medias[i];");
        String loopScript;
        // Play: elements with autoplay play, and elements marked isAuto by an earlier pause get
        // autoplay back and play. Elements with neither attribute stay still, and controls are
        // removed from every element.
        if (("play").equals(command)) {
            script.append("\tif(media.hasAttribute('autoplay')){");
            script.append("\t\t\t").append(commandScript);
            script.append("\t\t} else if(media.hasAttribute('isAuto')){");
            script.append("\t\t\tmedia.removeAttribute('isAuto');");
            script.append("\t\t\tmedia.setAttribute('autoplay', 'autoplay');").append(commandScript);
            script.append("\t\t}");
            script.append("\t\tif(media.hasAttribute('controls')){");
            script.append("\t\t\tmedia.removeAttribute('controls');");
            script.append("\t\t}");

            loopScript = script.toString();
        } else {
            // Pause: autoplay is swapped for an isAuto='yes' mark so the next play can restore it,
            // then every ready element is paused and rewound.
            script.append("\tif(media.hasAttribute('autoplay')){");
            script.append("\t\t\tmedia.removeAttribute('autoplay');");
            script.append("\t\t\tmedia.setAttribute('isAuto','yes');");
            script.append("\t\t}").append(commandScript);
            loopScript = script.toString();
        }
        // Both branches leave the for loop open, so this one brace closes it.
        script = new StringBuilder(loopScript);
        script.append("\t}");
        return script.toString();
    }

    public static void bumpFontSizeIndex() {
        // Nothing is counted or stored while deviceIdMissing is set, which also makes
        // buildFontSizeScript return an empty string.
        if (!BrarolorApp.deviceIdMissing) {
            SharedPreferences fontSizePreference = UiUtil.getPreferences(BrarolorApp.appContext, "textSize");
            // Lazy first read, so counting continues from an earlier run; e.g. a stored 2 becomes
            // 3.
            if (fontSizeIndex < 0) {
                fontSizeIndex = fontSizePreference.getInt("index", 0);
            }
            fontSizeIndex++;// 每次切换一挡字号
            SharedPreferences.Editor editor = fontSizePreference.edit();
            editor.putInt("index", fontSizeIndex);
            // commit writes synchronously, but open pages only see the new index the next time
            // applyFontSize or loadPageScripts runs.
            editor.commit();
        }
    }

    /**
     * 生成请求图集js加载当前页大图的脚本
     *
     * @return js脚本字符串
     */
    private String buildImageLoadScript() {
        StringBuffer libs = new StringBuffer();
        File file = FileUtil.resolveFile(baseDir + "imgs/", null);
        File[] files = file.listFiles();
        // Collects each regular file as a relative path; subfolders are skipped, and a missing or
        // empty folder gives an empty list. Example: a.jpg and b.jpg give imgs/a.jpg;imgs/b.jpg.
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isFile()) {
                    if (libs.length() > 0) {
                        libs.append(";");
                    }
                    libs.append("imgs/").append(f.getName());
                }
            }
        }

        // The flag is 1 on Wi-Fi. Otherwise the loader may still allow loading for all pages, or
        // for this view's id, and the script gets 0 only when neither does.
        boolean noAlert = UiUtil.isWifiConnected();

        if (!noAlert && getTag() instanceof HtmlLoader) {
            HtmlLoader loader = (HtmlLoader) getTag();
            if (loader != null) {
                noAlert = loader.isLoadAllowed();
                if (!noAlert) {
                    noAlert = loader.isPageLoadAllowed(getId());
                }
            }
        }

        // 调用js，请求加载当前页的大图
        return String.format(Locale.CHINA,
                "if('undefined' != typeof(brarolorImagesZip) && 'undefined' != typeof(brarolorImagesZip.load))" +
                        "{ brarolorImagesZip.load(%d,'%s')}",
                noAlert ? 1 : 0, escapeJsString(libs.toString()));
    }

    /**
     * 转义字符串，使其可作为js单引号字符串字面量的内容
     */
    private static String escapeJsString(String value) {
        // A null value passes through unchanged.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Escapes the characters that would end or break a single-quoted JS literal; U+2028
            // and U+2029 count as line breaks in JavaScript. Example: it's becomes it\'s.
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String buildFontSizeScript() {
        // "" means nothing to run, and applyFontSize relies on that. The stored preference is read
        // here too, so pages show the size chosen in an earlier run.
        if (!BrarolorApp.deviceIdMissing && fontSizeIndex < 0) {
            fontSizeIndex = UiUtil.getPreferences(BrarolorApp.appContext, "textSize").getInt("index", 0);
        }
        // Index 0 is the default size and needs no script; e.g. index 3 gives
        // changeFontSize.init(3).
        if (BrarolorApp.deviceIdMissing || fontSizeIndex <= 0) {
            return "";
        }
        return "if('undefined' != typeof(changeFontSize)){ changeFontSize.init(" + fontSizeIndex + ");}";
    }

    // ======================================================================================
    // ================================ 方法-public =========================================
    // ======================================================================================

    public final String loadMediaSrc(HtmlLoader loader, boolean isContent) {
        final String script;
        // Content pages get an empty script and nothing is injected. Other pages run mediaSrc with
        // the loader's name for this view id, and that same script is returned.
        if (isContent) {
            script = "";
        } else {
            script = " if('undefined' != typeof(mediaSrc)){ mediaSrc('" + escapeJsString(loader.getPageName(getId())) + "');}";
            loadUrl("javascript:" + script);
        }
        return script;
    }

    public final void loadPageScripts() {
        StringBuffer script = new StringBuffer("javascript:");
        // The font part comes first and may be empty, leaving only the image request in the single
        // javascript: URL.
        script.append(buildFontSizeScript()).append(buildImageLoadScript());
        loadUrl(script.toString());
        // 当前分页生成的是图集分页js监听变化操作
        if (jsInterface != null) {
            jsInterface.setViewPagerStay(true);
        }

    }

    public final void scheduleMediaPlay(String command) {
        // After 500 ms MediaPlayTask rechecks destroyed, ready and the last command, so changes
        // made meanwhile are honoured.
        postDelayed(new MediaPlayTask(this, command), 500);
    }

    /**
     * 判断网页内容能否继续向指定方向横向滚动
     *
     * @param direction 小于0表示向左，否则向右
     */
    public final boolean canScrollPage(int direction) {
        final int offset = computeHorizontalScrollOffset();
        // Range is how far the content can scroll; 0 means it fits the view and cannot scroll
        // either way.
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) {
            return false;
        }
        if (direction < 0) {
            return offset > 0;
        } else {
            // One pixel of slack at the right edge: with range 1000, offset 999 already counts as
            // the end.
            return offset < range - 1;
        }
    }

    /**
     * 通知图集js图片加载完毕
     */
    public final void endImageLoad() {
        StringBuilder script = new StringBuilder("javascript:");
        // The typeof guard makes pages without the image script ignore the call.
        script.append("if('undefined' != typeof(brarolorImagesZip) && 'undefined' " +
                "!= typeof(brarolorImagesZip.endLoadsImages)){ " +
                "brarolorImagesZip.endLoadsImages();}");
        loadUrl(script.toString());
    }

    /**
     * 请求图集js加载图片zip库
     *
     * @param zipUrl zip的路径
     */
    public final void loadImageZip(String zipUrl) {
        // A one-argument load with the zip path, unlike the two-argument call built by
        // buildImageLoadScript; the path is escaped for the quoted literal.
        String script = String.format(Locale.CHINA,
                "if('undefined' != typeof(brarolorImagesZip) && 'undefined'" +
                        " != typeof(brarolorImagesZip.load)){ brarolorImagesZip.load('%s');}", escapeJsString(zipUrl));
        loadUrl("javascript:" + script);
    }

    public final void injectTouchListener() {
        StringBuilder script = new StringBuilder("javascript:");
        // Each touch calls move() on the androidObj bridge that setTag registers; pages without
        // that bridge skip the call.
        script.append("document.addEventListener('touchstart', function(e)");
        script.append("{ if(typeof(androidObj) != 'undefined'){");
        script.append("\twindow.androidObj.move();");
        script.append("}");
        script.append("});");
        this.loadUrl(script.toString());
    }

    public final void applyFontSize() {
        String script = buildFontSizeScript();
        // Skips injection when the font script is empty, meaning the default size or
        // deviceIdMissing.
        if (!"".equals(script)) {
            loadUrl("javascript:" + script);// 需要执行jsapi改变字号
        }
    }

    @Override
    public final void destroy() {
        // The WebView is freed first, then destroyed is set, so later loadUrl calls and pending
        // MediaPlayTasks do nothing. The image viewer gets onDestroy and both bridge references
        // are dropped.
        super.destroy();
        destroyed = true;
        if (imageViewer != null) {
            imageViewer.onDestroy();
            imageViewer = null;
        }
        jsInterface = null;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    public final void markReady() {
        this.ready = true;
    }

    public final BrarolorJsInterface getJsInterface() {
        return jsInterface;
    }

    public final String getBaseDir() {
        return baseDir;
    }

    public final String getPageName() {
        return pageName;
    }

    @Override
    public final void loadUrl(String url) {
        // All injected scripts pass through here, so a destroyed view never receives one. The log
        // is written to stdout only in debug mode (BrarolorApp.debugMode).
        if (!destroyed) {
            super.loadUrl(url);
            if (BrarolorApp.debugMode) {
                System.out.println(getId() + "--" + "load js: " + url);
            }
        }
    }

    @Override
    protected final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        String command;
        // The parent must be a PageContainer, or the cast at the end of this method fails.
        if (focused) {
            // 进入分页js通知图集js加载大图操作
            command = "play";
            // Before markReady the large-image request is skipped, so focus during setup loads
            // nothing.
            if (ready) {
                loadUrl("javascript:" + buildImageLoadScript());
            }
        } else {
            command = "pause";
            // 取消当前分页的加载任务
            PageLoadManager.getInstance().cancelPage(getId());
        }

        // 当前分页焦点状态做js监听操作
        if (jsInterface != null) {
            jsInterface.setViewPagerStay(true);
        }

        // 延时发出页面音频和视频的播放/暂停命令
        scheduleMediaPlay(command);

        // 通知PageContainer焦点变化消息
        ((PageContainer) getParent()).onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public final void setTag(Object tag) {
        super.setTag(tag);
        // Only an HtmlLoader tag sets up the page, and the view id must already be set because
        // name and directory are looked up by getId(). Any other tag is stored with no further
        // effect.
        if (tag instanceof HtmlLoader) {
            HtmlLoader loader = (HtmlLoader) tag;
            int id = getId();
            pageName = loader.getPageName(id);
            baseDir = loader.getPageDirectory(id);
            imageViewer = new ImageCollectionViewer(getContext(), baseDir, pageName);

            // 设置图集状态记录js接口数据
            this.addJavascriptInterface(imageViewer, "imageViewer");

            // 设置JS交互事件入口
            this.jsInterface = new BrarolorJsInterface(this, (PageContentActivity) this.getContext());
            // androidObj is the name the script from injectTouchListener calls.
            this.addJavascriptInterface(jsInterface, "androidObj");
        }
    }
}
