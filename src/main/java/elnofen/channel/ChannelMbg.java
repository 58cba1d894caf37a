/*
 * Created by ChannelManager for CHANNEL_梦宝谷; it overrides nothing, so every ChannelBase default
 * applies.
 */
package elnofen.channel;

public class ChannelMbg extends ChannelBase {
    
}
