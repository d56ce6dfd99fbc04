package cn.brarolor.publisher.module.htmlviewer.component;

/**
 * No-op page listener; subclass it and override only the callbacks needed.
 */
public class EmptyPageChangeListener implements PageEventListener {
	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
}
