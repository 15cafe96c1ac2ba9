// Stand-in for the image loader's request-manager tree node (the request managers around one manager).
package com.bumptech.glide.manager;

public interface RequestManagerTreeNode {
}
