/*
 * Polled by FileUtil.saveStreamChecked after each chunk it writes; returning false aborts the save
 * and deletes the partial temp file.
 */
package cn.brarolor.publisher.common.resource;

public interface ContinueCheck {
	boolean shouldContinue();
}
