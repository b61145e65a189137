package com.velderio.ssp.ad.provider;

import com.baidu.mobads.openad.BdFileProvider;

/**
 * 文件Provider
 */
public class BDFileProvider extends BdFileProvider {

}
