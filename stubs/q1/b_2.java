// Stand-in for Google Mobile Ads' reward item (obfuscated name kept as the app calls it).
package q1;

public interface b_2 {
}
