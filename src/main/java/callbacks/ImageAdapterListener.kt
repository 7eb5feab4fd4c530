package callbacks

/** Marks the host of an [adapter.ImagePagerAdapter]: the screen whose pager shows the images. */
interface ImageAdapterListener
