package hdp.li.fans.activity;

/**
 * Starts the loading frames once the home is on screen.
 */
final class HomeSplashRunnable implements Runnable {

	private final HomePageActivity activity;

	HomeSplashRunnable(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// loadingView must be set up before this runs.
		activity.loadingView.start();
	}

}
