/*
 * Two read modes; IssueReaderState starts in MODE_FREE unless setMode changes it.
 */
package cn.brarolor.publisher.common.vo;

/**
 * How an issue is read: freely, or only in part.
 */
public enum ReadMode {
	MODE_FREE, MODE_PART
}
