/*
 * Marks which configuration the shared image loader was last initialized with.
 */
package com.lanvebex.crazyemoji.common;

enum ImageLoaderConfigType
{
  defaultConfig,
  stickerConfig;
}
