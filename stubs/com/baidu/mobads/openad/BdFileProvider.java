/*
 * Stand-in for an ad SDK's file provider, which is not served: it is the androidx FileProvider
 * and nothing more.
 */
package com.baidu.mobads.openad;

import androidx.core.content.FileProvider;

public class BdFileProvider extends FileProvider {
}
