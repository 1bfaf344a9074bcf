package com.meltenex.warmhome.manager.model;

/**
 * Addresses of one picture (thumbnail and full size), as shown by PicAdapter3. The same thing as
 * PicModel under the name its callers use.
 */
public class PictureCommonModel extends PicModel {
}
