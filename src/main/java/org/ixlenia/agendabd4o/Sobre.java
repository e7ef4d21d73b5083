/*
 * A small About dialog that shows the program name with an icon above a button that disposes it.
 * The constructor builds and packs the components before setLocationRelativeTo, because the packed
 * size decides where the centred dialog lands.
 */
package org.ixlenia.agendabd4o;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;

/**
 * Dialog about the program: its name and a button that closes it.
 */
public class Sobre extends JDialog {

    private JLabel jlblNome;
    private JButton jbtnFechar;

    public Sobre(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Sobre");
        initComponents();
        // centrar o diálogo no form principal
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        jlblNome = new JLabel();
        jbtnFechar = new JButton();

        // Closing by the window frame disposes the dialog, the same as the button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jlblNome.setFont(jlblNome.getFont().deriveFont(Font.BOLD, 18f));
        // The image path is relative to this class's package; if it is missing, getResource
        // returns null and the dialog cannot be built.
        jlblNome.setIcon(new ImageIcon(getClass().getResource("images/large/easymoblog.png")));
        jlblNome.setText("Agenda DB4O");

        jbtnFechar.setIcon(new ImageIcon(getClass().getResource("images/large/ok.png")));
        jbtnFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the name has 40 pixels on each side and both components are centred;
        // vertically there are 20 pixels above the name, 18 between the two, and the default gap
        // below the button.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.CENTER).add(layout.createSequentialGroup().add(40, 40, 40).add(jlblNome).add(40, 40, 40)).add(jbtnFechar));
        layout.setVerticalGroup(
                layout.createSequentialGroup().add(20, 20, 20).add(jlblNome).add(18, 18, 18).add(jbtnFechar).addContainerGap());

        pack();
    }
}
