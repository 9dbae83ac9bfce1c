// Stand-in for the VK ID SDK (sign-in service): only what VkIdPlugin calls.
package com.vk.id;

public final class AccessToken {}
