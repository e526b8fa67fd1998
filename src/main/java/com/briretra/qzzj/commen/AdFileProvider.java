/*
 * A distinct FileProvider subclass that inherits all behaviour unchanged, so it can be declared
 * separately.
 */
package com.briretra.qzzj.commen;

import androidx.core.content.FileProvider;

public class AdFileProvider extends FileProvider {
}
