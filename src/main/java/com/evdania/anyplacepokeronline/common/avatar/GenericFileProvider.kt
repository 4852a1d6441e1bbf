package com.evdania.anyplacepokeronline.common.avatar

import android.support.v4.content.FileProvider

/**
 *
 * Fileprovider is a special subclass of ContentProvider that facilitates secure sharing of files
 * associated with an app by creating a content:// Uri for a file instead of a file:/// Uri.
 */
class GenericFileProvider : FileProvider()
