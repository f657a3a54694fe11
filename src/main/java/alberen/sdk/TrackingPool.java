package alberen.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Holds the one background executor that sends tracking hits. It has a single thread, so hits
 * go out in the order they were queued.
 */
public class TrackingPool {

	private static ExecutorService executorService;

	/**
	 * Created on the first call. Its thread is a daemon, so it never keeps the process alive.
	 */
	public static synchronized ExecutorService getExecutorThread() {
		if (executorService == null) {
			executorService = Executors
					.newSingleThreadExecutor(new ThreadFactory() {
						@Override
						public Thread newThread(Runnable runnable) {
							Thread thread = new Thread(runnable,
									"alberen-tracking");
							thread.setDaemon(true);
							return thread;
						}
					});
		}
		return executorService;
	}
}
