package pellevel.jep.atom;

/**
 * 此AtomI接口用于表达式原子的最高层次的抽象
 */

public interface AtomI {

}
