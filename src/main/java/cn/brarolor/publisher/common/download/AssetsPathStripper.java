/*
 * Maps zip entry names by removing every "assets" substring, so "assets/img/a.png" becomes
 * "/img/a.png".
 */
package cn.brarolor.publisher.common.download;

import cn.brarolor.publisher.common.resource.EntryNameMapper;

final class AssetsPathStripper implements EntryNameMapper {

	@Override
	public final String mapPath(String name) {
		return name.replace("assets", "");
	}
}
