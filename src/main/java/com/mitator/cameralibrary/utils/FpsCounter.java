package com.mitator.cameralibrary.utils;

public class FpsCounter {

	/**
	 * 存储的最大数量.
	 */
	private final int RING_SIZE = 50;

	/**
	 * 仅保存最后 {@link #RING_SIZE} 帧的时间. 超过最大容量，覆盖旧数据.
	 */
	private final long[] timestamps = new long[RING_SIZE];

	private final RingIndex index = new RingIndex();

	public long getCount() {
		return index.getCount();
	}

	/**
	 * 记录一个时间.
	 *
	 */
	public synchronized void tick() {
		final int i = index.next();
		timestamps[i] = System.currentTimeMillis();
	}

	/**
	 * 返回平均FPS.
	 *
	 * 1. 如果累积次数 < 2 则返回0. 2. 如果累积次数 > {@link #RING_SIZE}, 则返回最后 {@link #RING_SIZE}
	 * 个采集的平均FPS值. 3. 其他情况，返回最后次数的平均FPS.
	 */
	public double getFps() {
		if (index.getCount() < 2) {
			return 0;
		}

		// Only the last RING_SIZE timestamps survive, so the window starts at most RING_SIZE ticks
		// back.
		long start = index.getCount() - RING_SIZE;

		if (start < 0) {
			start = 0;
		}

		final double diff = (index.getCount() - start) * 1000.0;
		// Example: with 120 ticks, start is 70, so 50 intervals' worth of count over the span from
		// slot 20 to slot 19.
		final double fps = diff / (timestamps[index.toSlot(index.getCount() - 1)] - timestamps[index.toSlot(start)]);

		return fps;
	}

	/**
	 * 清空.
	 */
	public void reset() {
		// Old timestamps stay in the array and are overwritten by later ticks.
		index.count = 0;
	}

	/**
	 * 获得时间戳的数组下标. 未同步.
	 *
	 */
	class RingIndex { 
		private long count;

		public RingIndex() {
			count = 0;
		}

		/**
		 * 返回下一个容量值的 slot 下标. 未同步.
		 */
		public int next() {
			return toSlot(count++);
		}

		public int toSlot(long count) {
			// Casting to int is safe because size is an int.
			return (int) (count % RING_SIZE);
		}

		public long getCount() {
			return count;
		}
	}
}
