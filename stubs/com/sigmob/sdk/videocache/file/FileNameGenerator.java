// Plain stand-in for the Sigmob ad SDK's video-cache naming interface (the SDK is not to be had):
// the one member that the tree's Md5FileNameGenerator implements.
package com.sigmob.sdk.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
