/*
 * Running main prints "hello" once, since the constructor does the printing.
 */
package zalnenix;

public class hello 
{
    public hello()
    {
        System.out.println("hello");
    }

	public static void main(String[] args)
	{
		new hello();
	}
}
