/*
 * Empty subclass of ChannelBase that inherits all of its behaviour unchanged.
 */
package elnofen.channel;

public class Channel91 extends ChannelBase {
    
}
