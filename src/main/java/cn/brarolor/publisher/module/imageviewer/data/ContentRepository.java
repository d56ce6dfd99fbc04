/*
 * Gets issue text and contents from the server or from local files. fetchTextPage posts the issue
 * id and page number to the flip-page action. It builds a TextPage only from a code-200 response
 * whose textPage id is non-empty and not the string "null", and gives null in every other case.
 * readPageText joins the lines of the page's text file in the issue directory. fetchContents hands
 * the contents list load to a PojoLoader.
 */
package cn.brarolor.publisher.module.imageviewer.data;

import cn.brarolor.publisher.common.download.PojoLoader;
import cn.brarolor.publisher.common.pojo.Content;
import cn.brarolor.publisher.common.pojo.Issue;
import cn.brarolor.publisher.common.pojo.TextPage;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.HttpUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentRepository {

	private static final String TEXT_FILE_PREFIX = "page";
	private static final String TEXT_FILE_SUFFIX = ".txt";

	/**
	 * fetchTextPage:从服务器获取期的文字页
	 * 
	 * @param issueId
	 * @param pageNo
	 * @return
	 */
	public static TextPage fetchTextPage(int issueId, int pageNo) {
		Map params = new HashMap();
		params.put("issueId", issueId);
		params.put("pageNo", pageNo);
		JSONObject json = HttpUtil.postToServer("/app/read!flipPage.action", params);
		// A null response skips parsing. A JSONException from a missing key is printed and also
		// ends in null.
		if (json != null)
			try {
				if (json.getInt("code") == 200) {
					json = json.getJSONObject("data").getJSONObject("textPage");
					String id = json.getString("id");
					if (id != null && !"".equals(id) && !"null".equals(id)) {
						return new TextPage(json);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return null;
	}

	/**
	 * readPageText:从本地文件系统中读取页面文本文件
	 * 
	 * @param issue
	 * @param page
	 * @return
	 */
	public static String readPageText(Issue issue, int page) {
		String text = null;
		String dir = FileUtil.getIssueDir(issue);
		// For page 5 the file looked up is page5.txt.
		String fileName = TEXT_FILE_PREFIX + page + TEXT_FILE_SUFFIX;
		if (FileUtil.fileExists(dir, fileName)) {
			File file = FileUtil.resolveFile(dir, fileName);
			StringBuffer textContent = new StringBuffer();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String line;
				while ((line = reader.readLine()) != null) {
					// The separator goes before every line but the first, so the text has no
					// trailing newline and line endings come out as \n.
					if (textContent.length() > 0) {
						textContent.append("\n");
					}
					textContent.append(line);
				}
				// An empty file gives an empty string, while a missing or unreadable file gives
				// null.
				text = textContent.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return text;
	}

	/**
	 * fetchContents:从服务器获取当前期的内容介绍
	 * 
	 * @param issueId
	 * @return
	 */
	public static List fetchContents(int issueId) {
		Map params = new HashMap();
		params.put("issueId", issueId);
		PojoLoader loader = new PojoLoader("/app/app-util!allContents.action", "contents", Content.class, params);
		return loader.loadList();
	}

}
