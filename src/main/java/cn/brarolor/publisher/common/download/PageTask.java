/*
 * One page download: source url, target dirPath and fileName, page index, flags and callback.
 */
package cn.brarolor.publisher.common.download;

public final class PageTask {

    public boolean cached;
    public boolean cancelled;
    public int pageIndex;
    public String fileName;
    public String url;
    public String dirPath;
    public PageCallback callback;
}
