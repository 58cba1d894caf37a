package elnofen.guide;

/**
 * 新手引导标记接口.
 */
public interface IGUIDE {
}
