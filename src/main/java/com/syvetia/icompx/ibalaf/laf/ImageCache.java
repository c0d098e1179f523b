package com.syvetia.icompx.ibalaf.laf;

import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Cache for images.
 *
 * Memory sensitive and managing the size of all cached images in memory.
 */
public class ImageCache
{
    /**
     * Get an instance of the image cache.
     *
     * @return an instance of the cache.
     */
    public static ImageCache getInstance()
    {
        return INSTANCE;
    }

    /**
     * Create the cache with default parameters.
     */
    public ImageCache()
    {
        // The limits are pixel counts. 2097152 is 2048 x 1024 in total, and 90000 is 300 x 300 for
        // a single image.
        mMaxPixelCount = 2097152;
        mMaxSingleImagePixelSize = 90000;
    }

    /**
     * Create the cache.
     *
     * @param pMaxPixelCount as the maximum size of the cache.
     * @param pMaxSingleImagePixelSize as the maximum cachable image size.
     */
    public ImageCache(final int pMaxPixelCount, final int pMaxSingleImagePixelSize)
    {
        mMaxPixelCount = pMaxPixelCount;
        mMaxSingleImagePixelSize = pMaxSingleImagePixelSize;
    }

    public void flush()
    {
        mLock.writeLock().lock();
        try
        {
            // The map is cleared without calling flush() on the images, unlike eviction in
            // setImage.
            mMap.clear();
            mCurrentPixelCount = 0;
        }
        finally
        {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Check if a image would be cachable or not.
     *
     * @param pWidth of the image.
     * @param pHeight of the image.
     * @return <code>true</code> when cachable, otherwise <code>false</code>.
     */
    public boolean isImageCachable(final int pWidth, final int pHeight)
    {
        // The comparison is strict. A 300 x 300 image (90000) is rejected under the default limit,
        // while 299 x 300 (89700) is accepted.
        return (pWidth * pHeight) < mMaxSingleImagePixelSize;
    }

    /**
     * Searches for the image matching the given parameters.
     *
     * @param pConfig for image
     * @param pWidth for image
     * @param pHeight for image
     * @param pArgs original arguments.
     * @return null if no image is found.
     */
    public Image getImage(final GraphicsConfiguration pConfig,
                          final int pWidth,
                          final int pHeight,
                          final Object... pArgs)
    {
        mLock.readLock().lock();
        try
        {
            // The map key is only this hash. When two different requests share a hash, pixelEquals
            // turns the lookup into a miss instead of returning the wrong image.
            final int hash = hash(pConfig, pWidth, pHeight, pArgs);
            final PixelCountSoftReference ref = mMap.get(hash);
            if (ref != null && ref.pixelEquals(pConfig, pWidth, pHeight, pArgs))
            {
                // This may still be null if the garbage collector has cleared the soft reference.
                return ref.get();
            }

            return null;
        }
        finally
        {
            mLock.readLock().unlock();
        }
    }

    /**
     * Stores the image
     *
     * @param pImage
     *            image which should be stored
     * @param pConfig
     *            for the image
     * @param pWidth
     *            for the image
     * @param pHeight
     *            for the image
     * @param pArgs
     *            original arguments identifying the image
     * @return true if image could be stored
     */
    public boolean setImage(final Image pImage,
                            final GraphicsConfiguration pConfig,
                            final int pWidth,
                            final int pHeight,
                            final Object... pArgs)
    {
        // The limit is checked against the requested size. The accounting below uses the
        // image's own width and height.
        if (!isImageCachable(pWidth, pHeight))
        {
            return false;
        }
        final int hash = hash(pConfig, pWidth, pHeight, pArgs);
        mLock.writeLock().lock();
        try
        {
            PixelCountSoftReference ref = mMap.get(hash);
            if (ref != null)
            {
                // Storing the same image object again under the same key leaves the pixel count
                // unchanged.
                if (ref.get() == pImage)
                {
                    return true;
                }

                // The old entry's pixels are subtracted before the new ones are added, so a
                // replacement is not counted twice.
                mCurrentPixelCount -= ref.mPixelCount;
                mMap.remove(hash);
            }

            // insert
            final int newPixelCount = pImage.getWidth(null) * pImage.getHeight(null);
            mCurrentPixelCount += newPixelCount;

            // check if there is enough space
            if ((mCurrentPixelCount) > mMaxPixelCount)
            {
                // check if there are GC'ed references
                while ((ref = (PixelCountSoftReference) mReferenceQueue.poll()) != null)
                {
                    if (mMap.get(ref.mHash) == ref)
                    {
                        mMap.remove(ref.mHash);
                        mCurrentPixelCount -= ref.mPixelCount;
                    }
                }
            }
            // The map uses access order, so the iterator yields the least recently used entries
            // first. The new image is not in the map yet and cannot evict itself.
            if ((mCurrentPixelCount) > mMaxPixelCount)
            {
                // remove the oldest objects
                final Iterator<Map.Entry<Integer, PixelCountSoftReference>> mapIter = mMap.entrySet().iterator();
                // The loop stops once the count is within budget or the map is empty. The new
                // image is inserted and true is returned even if the count is still over budget.
                while ((mCurrentPixelCount) > mMaxPixelCount && mapIter.hasNext())
                {
                    final Map.Entry<Integer, PixelCountSoftReference> entry = mapIter.next();
                    mapIter.remove();
                    final Image img = entry.getValue().get();
                    if (img != null)
                    {
                        img.flush();
                    }
                    mCurrentPixelCount -= entry.getValue().mPixelCount;
                }
            }
            mMap.put(hash, new PixelCountSoftReference(pImage, mReferenceQueue,
                                                       newPixelCount, hash,
                                                       pConfig, pWidth, pHeight, pArgs));
        }
        finally
        {
            mLock.writeLock().unlock();
        }

        return true;
    }

    /**
     * Calculate the hash for the given values.
     * @param pCconfig as graphics context configuration.
     * @param pWidth as desires with.
     * @param pHeight as desired height.
     * @param pArgs as arguments.
     * @return the calculated hash value.
     */
    private int hash(final GraphicsConfiguration pCconfig,
                     final int pWidth,
                     final int pHeight,
                     final Object... pArgs)
    {
        int hash = pCconfig != null ? pCconfig.hashCode() : 0;
        // Example: a null config, width 10, height 20 and no args give 31*10+20 = 330. Then
        // 31*330+1 = 10231, because the deep hash of an empty array is 1.
        hash = 31 * hash + pWidth;
        hash = 31 * hash + pHeight;
        hash = 31 * hash + Arrays.deepHashCode(pArgs);

        return hash;
    }

    /**
     * The garbage collector may clear the image under memory pressure and queue this reference. It
     * carries the pixel count and key, so the cleared entry can be removed and its pixels
     * discounted.
     */
    private static class PixelCountSoftReference extends SoftReference<Image>
    {
        private final int mPixelCount;
        private final int mHash;
        private final GraphicsConfiguration mConfig;
        private final int mWidth;
        private final int mHeight;
        private final Object[] mArgs;

        PixelCountSoftReference(final Image pReferent,
                                final ReferenceQueue<? super Image> pQueue,
                                final int pPixelCount,
                                final int pHash,
                                final GraphicsConfiguration pConfig,
                                final int pWidth,
                                final int pHeight,
                                final Object[] pArgs)
        {
            super(pReferent, pQueue);
            mPixelCount = pPixelCount;
            mHash = pHash;
            mConfig = pConfig;
            mWidth = pWidth;
            mHeight = pHeight;
            mArgs = pArgs;
        }

        boolean pixelEquals(final GraphicsConfiguration pConfig,
                            final int pWidth,
                            final int pHeight,
                            final Object[] pArgs)
        {
            // The config is compared by identity, while hash() uses its hashCode. The args are
            // compared element by element with equals.
            return pConfig == mConfig && pWidth == mWidth && pHeight == mHeight && Arrays.equals(pArgs, mArgs);
        }
    }

    /**
     * Cache (Image with pixel count soft references).
     */
    private final LinkedHashMap<Integer,PixelCountSoftReference> mMap = new LinkedHashMap<Integer,PixelCountSoftReference>(16, 0.75f, true);
    /**
     * mMap, mCurrentPixelCount and mReferenceQueue are changed only while the write lock is held.
     */
    private final int mMaxPixelCount;
    private final int mMaxSingleImagePixelSize;
    private int mCurrentPixelCount = 0;
    private ReadWriteLock mLock = new ReentrantReadWriteLock();
    private ReferenceQueue<Image> mReferenceQueue = new ReferenceQueue<Image>();

    /**
     * This is the shared instance with the default limits. The public constructors create separate
     * caches.
     */
    private static final ImageCache INSTANCE = new ImageCache();
}
